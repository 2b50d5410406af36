package com.tf.calc.doc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.doc.AreaRef;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.NameDefinition;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.util.NameList;

/**
 * The defined names of a book: names of the whole book and names of one sheet.
 */
public class CalcNameTable {
    /** The first part {@link #parseName} gives for a name whose first character is not allowed. */
    public static final String INVALID_FIRST_CHAR = "INVALID_FIRST_CHAR";
    private final CalcDocument book;
    private final List<CalcName> names = new ArrayList<>();

    /** @param book the book */
    public CalcNameTable(CalcDocument book) {
        this.book = book;
    }

    /**
     * @param name a name without sheet
     * @return true when it starts with a letter, "_" or "\", holds only letters, digits, "_" and
     *         ".", and does not read as a cell
     */
    static boolean isValidName(String name) {
        return name.matches("[\\p{L}_\\\\][\\p{L}\\p{Nd}_.]*") && FormulaEngine.cellOf(name) == null
                && !name.equalsIgnoreCase("TRUE") && !name.equalsIgnoreCase("FALSE");
    }

    /**
     * Splits a typed name.
     * @param book the book whose sheets a "Sheet!Name" names
     * @param text the typed name
     * @return {name} or {sheet, name}; {@link #INVALID_FIRST_CHAR} as the first part when the name
     *         starts with a character a name cannot; null when it is not a name
     */
    public String[] parseName(CalcDocument book, String text) {
        int bang = text.lastIndexOf('!');
        String name = text.substring(bang + 1);
        if (!name.isEmpty() && !isValidName(name) && isValidName("_" + name)) {
            return new String[] {INVALID_FIRST_CHAR};
        }
        if (!isValidName(name)) {
            return null;
        }
        if (bang < 0) {
            return new String[] {name};
        }
        String sheet = text.substring(0, bang).replaceAll("^'(.*)'$", "$1");
        return book.getSheetIndex(sheet) < 0 ? null : new String[] {sheet, name};
    }

    /**
     * @param name a name
     * @return the index of the first name of that text in any scope, or -1
     */
    public int indexOfName(String name) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param name a name
     * @return the index of the book's name of that text, or -1
     */
    public int findGlobalName(String name) {
        return findSheetName(name, -1);
    }

    /**
     * @param name  a name
     * @param sheet a sheet index, or -1 for the book
     * @return the index of that sheet's name of that text, or -1
     */
    public int findSheetName(String name, int sheet) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).getSheetIndex() == sheet && names.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param text a name as the list shows it, "Name" or "Sheet!Name"
     * @return the name: a sheet's when the text names a sheet, else the book's, else the active
     *         sheet's; or null
     */
    public NameDefinition lookupName(String text) {
        String[] parts = parseName(book, text);
        if (parts == null || parts[0] == INVALID_FIRST_CHAR) {
            return null;
        }
        int i = parts.length == 2 ? findSheetName(parts[1], book.getSheetIndex(parts[0])) : findGlobalName(parts[0]);
        if (i < 0 && parts.length == 1) {
            i = findSheetName(parts[0], book.getActiveSheetIndex());
        }
        return i < 0 ? null : names.get(i);
    }

    /**
     * @param index an index
     * @return the name at that index
     */
    public NameDefinition getName(int index) {
        return names.get(index);
    }

    /**
     * Defines a name.
     * @param name    the name
     * @param formula the tokens of its formula
     * @param sheet   the sheet it belongs to, or -1 for the book
     * @param flags   not used
     * @param global  true for a name of the book: the sheet is then ignored
     * @return its index
     */
    public int defineName(String name, byte[] formula, int sheet, short flags, boolean global) {
        names.add(new CalcName(name, formula, global ? -1 : sheet));
        names.get(names.size() - 1).setBook(book);
        return names.size() - 1;
    }

    /**
     * @param name    a name of this table
     * @param formula the tokens of its new formula
     */
    public void changeFormula(CalcName name, byte[] formula) {
        name.setFormula(formula);
    }

    /**
     * @param index the index of the name to set
     * @param formula the tokens of its new formula
     */
    public void setFormula(int index, byte[] formula) {
        names.get(index).setFormula(formula);
    }

    /** @return the number of names */
    public int getNameCount() {
        return names.size();
    }

    /** @param index the index of the name to remove */
    public void removeName(int index) {
        names.remove(index);
    }

    /**
     * Defines a name of the book that refers to an area.
     * @param name the name
     * @param area the area, absolute
     */
    public void addName(String name, AreaRef area) {
        addSheetName(name, -1, area);
    }

    /**
     * Defines a name of a sheet that refers to an area.
     * @param name  the name
     * @param sheet the sheet index, or -1 for the book
     * @param area  the area, absolute
     */
    public void addSheetName(String name, int sheet, AreaRef area) {
        area.setAbsolute(true);
        defineName(name, book.getFormulaEngine().getParser().encodeArea(area), sheet, (short) 0, sheet < 0);
    }

    /** @return the names as the Define Name list shows them, sorted */
    public NameList getNameList() {
        NameList list = new NameList(names.size());
        for (CalcName n : names) {
            list.add(n.getSheetIndex() < 0 ? n.getName()
                    : FormulaEngine.quoteSheetName(book.getSheet(n.getSheetIndex()).getSheetName()) + "!" + n.getName());
        }
        list.sortNames();
        return list;
    }

    /**
     * @param name  a name used in a formula
     * @param sheet the sheet of the formula
     * @return the formula text of that sheet's name, else of the book's name, or null
     */
    public String getFormulaText(String name, int sheet) {
        int i = findSheetName(name, sheet);
        if (i < 0) {
            i = findGlobalName(name);
        }
        return i < 0 ? null : new String(names.get(i).getFormula(), StandardCharsets.UTF_8);
    }

    /**
     * Defines a name of a sheet that refers to blocks, such as the sheet's print titles.
     * @param name  the name
     * @param sheet the sheet index, or -1 for the book
     * @param list  the blocks, written absolute
     * @return its index
     */
    public int addName(String name, int sheet, com.tf.cvcalc.doc.CellRangeList list) {
        return defineName(name, book.getFormulaEngine().getParser().encodeRanges(list), sheet, (short) 0, sheet < 0);
    }
}
