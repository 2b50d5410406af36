package com.tf.cvcalc.doc.formula;

import java.nio.charset.StandardCharsets;

import com.tf.cvcalc.doc.AreaRef;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.MultiSheetCellData;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.doc.SheetCellRange;

/**
 * Turns formula texts into the stored token form of a book (the checked formula text, without
 * "="), and back: it parses, formats, resolves references and evaluates that form.
 */
public class FormulaParser {
    private final FormulaEngine engine;

    /** @param engine the engine of the book */
    FormulaParser(FormulaEngine engine) {
        this.engine = engine;
    }

    /**
     * Checks a formula, or a union of references such as "A1:B2,D1:E2", and returns its tokens.
     * @param text     the formula, with or without "="
     * @param sheet    the sheet the formula is on
     * @param absolute not used: references keep the form they are written in
     * @return the tokens
     * @throws FormulaException when the text is not a formula
     */
    public byte[] parse(String text, int sheet, boolean absolute) throws FormulaException {
        String t = text.trim();
        if (t.startsWith("=")) {
            t = t.substring(1).trim();
        }
        byte[] tokens = t.getBytes(StandardCharsets.UTF_8);
        try {
            engine.parse(t, sheet);
        } catch (FormulaException e) {
            if (t.indexOf(',') < 0 || resolve(tokens, sheet) == null) {
                throw e;
            }
        }
        return tokens;
    }

    /**
     * Checks a formula written for a cell of the active sheet and returns its tokens.
     * @param text     the formula
     * @param row      the row of the cell
     * @param col      the column of the cell
     * @param absolute as for {@link #parse(String, int, boolean)}
     * @return the tokens
     * @throws FormulaException when the text is not a formula
     */
    public byte[] parse(String text, int row, int col, boolean absolute) throws FormulaException {
        return parse(text, engine.getBook().getActiveSheetIndex(), absolute);
    }

    /**
     * Checks a formula given at a cell and returns its tokens.
     * @param text     the formula
     * @param sheet    the sheet
     * @param row      the row of the cell
     * @param col      the column of the cell
     * @param absolute as for {@link #parse(String, int, boolean)}
     * @return the tokens
     * @throws FormulaException when the text is not a formula
     */
    public byte[] parseFormula(String text, int sheet, int row, int col, boolean absolute) throws FormulaException {
        return parse(text, sheet, absolute);
    }

    /**
     * @param area blocks of one sheet
     * @return the tokens of the reference to them, sheet-qualified
     */
    public byte[] encodeArea(AreaRef area) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < area.getCount(); i++) {
            CellData r = area.getRange(i).clone();
            r.setAbsolute(area.isAbsolute());
            b.append(i > 0 ? "," : "").append(FormulaEngine.quoteSheetName(area.getSheetRef().getSheetName()))
                    .append('!').append(ReferenceFormatter.format(null, r, false, 0, 0));
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @param mode  the text form; every mode gives the formula with its leading "="
     * @param tokens the tokens
     * @param sheet the sheet the formula belongs to
     * @param row   the row it is shown at
     * @param col   the column it is shown at
     * @return the formula text, or null without tokens
     */
    public String toText(byte mode, byte[] tokens, int sheet, int row, int col) {
        return tokens == null ? null : "=" + new String(tokens, StandardCharsets.UTF_8);
    }

    /**
     * @param tokens a formula
     * @param sheet  the sheet it is on
     * @return its references as a list when the whole formula is a reference, a defined name that
     *         refers to one, or a union of them (a sheet-qualified one as a {@link SheetCellRange}),
     *         else null
     */
    public Object resolve(byte[] tokens, int sheet) {
        CellRangeList list = new CellRangeList();
        for (String part : new String(tokens, StandardCharsets.UTF_8).split(",", -1)) {
            try {
                FormulaEngine.Ref r = engine.parseReference(part);
                list.add(r.sheet < 0 ? r.range : new SheetCellRange((short) r.sheet, r.range));
            } catch (FormulaException e) {
                String text = engine.getBook().getNameTable().getFormulaText(part.trim(), sheet);
                Object named = text == null ? null : resolve(text.getBytes(StandardCharsets.UTF_8), sheet);
                if (named == null) {
                    return null;
                }
                list.addAll((CellRangeList) named);
            }
        }
        return list;
    }

    /**
     * @param tokens a formula on the active sheet
     * @return an {@link AreaRef} when the formula is a reference, else its value
     */
    public Object evaluate(byte[] tokens) {
        int active = engine.getBook().getActiveSheetIndex();
        Object r = resolve(tokens, active);
        if (r == null) {
            return engine.evaluate(new String(tokens, StandardCharsets.UTF_8), active);
        }
        CellRangeList list = (CellRangeList) r;
        AreaRef area = new AreaRef();
        CellData first = list.get(0);
        area.setSheetRef(engine.getBook().getSheet(first instanceof MultiSheetCellData
                ? ((MultiSheetCellData) first).getFirstSheet() : active));
        area.setRanges(list.getRanges());
        return area;
    }

    /**
     * @param list blocks; when the list names its sheet, each block is written with it
     * @return the tokens of the union of the blocks, as absolute references
     */
    public byte[] encodeRanges(CellRangeList list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            b.append(i > 0 ? "," : "");
            if (list.getSheetReference() != null) {
                b.append(FormulaEngine.quoteSheetName(list.getSheetReference().getSheetName())).append('!');
            }
            b.append(FormulaEngine.toRangeText(list.get(i), true));
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @param selection a selection; its absolute flag gives "$A$1"
     * @return the tokens of the union of its blocks
     */
    public byte[] encodeSelection(CellSelection selection) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < selection.getRangeCount(); i++) {
            b.append(i > 0 ? "," : "").append(FormulaEngine.toRangeText(selection.getRange(i), selection.isAbsolute()));
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }
}
