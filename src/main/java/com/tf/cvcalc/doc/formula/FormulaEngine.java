package com.tf.cvcalc.doc.formula;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.doc.exception.CalcException;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CalcOptions;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * Parses and evaluates the formulas of one book: numbers, strings, booleans, cell and range
 * references (relative, absolute, "Sheet!"), defined names, + - * / ^ &amp; and comparisons, and
 * the functions of {@link #FUNCTIONS}.
 */
public class FormulaEngine {
    /** The functions the engine evaluates. */
    public static final String[] FUNCTIONS = {"SUM", "AVERAGE", "MAX", "MIN", "COUNT", "IF", "INDEX", "MOD"};

    /** A parsed formula part. */
    public interface Node {
        /**
         * @param sheet the index of the sheet the formula is on
         * @return the value: Double, String, Boolean, FormulaError or a {@link Ref}
         */
        Object eval(int sheet);
    }

    /** A reference to a block of one sheet, the value of a reference or a name. */
    public static final class Ref {
        /** The sheet index, or -1 for the sheet the formula is on. */
        public final int sheet;
        /** The block. */
        public final CellData range;

        /**
         * @param sheet the sheet index, or -1 for the formula's own sheet
         * @param range the block
         */
        public Ref(int sheet, CellData range) {
            this.sheet = sheet;
            this.range = range;
        }
    }

    /** A quoted text or sheet name, or a reference: a cell, a block, whole columns or whole rows. */
    private static final Pattern REFERENCE = Pattern.compile("\"[^\"]*\"|'[^']*'"
            + "|(?<![\\w$.])\\$?[A-Za-z]{1,3}\\$?\\d+(?::\\$?[A-Za-z]{1,3}\\$?\\d+)?(?![\\w(!])"
            + "|(?<![\\w$.:])(\\$?[A-Za-z]{1,3}:\\$?[A-Za-z]{1,3}|\\$?\\d+:\\$?\\d+)(?![\\w(!.:])");
    /** One column or row part of a reference, with its "$". */
    private static final Pattern PART = Pattern.compile("(\\$?)([A-Za-z]+|\\d+)");

    private final CalcDocument book;
    private final FormulaParser parser = new FormulaParser(this);
    private final Set<Cell> computed = new HashSet<>();
    private final Set<Cell> computing = new HashSet<>();
    /** True when the pass met a circular reference. */
    private boolean circular;

    /** @param book the book whose formulas this engine computes */
    public FormulaEngine(CalcDocument book) {
        this.book = book;
    }

    /** @return the book of this engine */
    public CalcDocument getBook() { return book; }

    /** @return the parser of the book's formula tokens */
    public FormulaParser getParser() { return parser; }

    /** @return what writes formula tokens as text: the parser */
    public FormulaParser getFormatter() { return parser; }

    /** @return what finds the references of formula tokens: the parser */
    public FormulaParser getReferenceResolver() { return parser; }

    /** @return what evaluates formula tokens: the parser */
    public FormulaParser getEvaluator() { return parser; }

    // ------------------------------------------------------------------ recalculation

    /**
     * Recalculates after an edit: every formula cell of the book, or in manual calculation only
     * the formulas that have no value yet.
     */
    public void recalc() {
        calculate(-1, book.getCalcOptions().getCalcMode() == 0);
    }

    /** Recalculates every formula cell of the book, in any calculation mode (Calculate Now). */
    public void calculate() {
        calculate(-1, false);
    }

    /**
     * Recalculates the formula cells of the active sheet; the other sheets keep their values.
     * @throws CalcException never here; a calculation error becomes the cell's error value
     */
    public void calculateActiveSheet() throws CalcException {
        calculate(book.getActiveSheetIndex(), false);
    }

    /**
     * Computes formula cells; with iteration on, a circular reference is computed again, each pass
     * from the last pass's values, up to the maximum number of passes.
     */
    private void calculate(int onlySheet, boolean onlyNew) {
        CalcOptions options = book.getCalcOptions();
        int passes = options.isIteration() ? options.getMaxIterations() : 1;
        for (int pass = 0; pass < passes; pass++) {
            computed.clear();
            computing.clear();
            circular = false;
            for (int s = 0; s < book.getSheetCount(); s++) {
                for (Cell cell : book.getSheet(s).getCells().values()) {
                    if (cell.isFormula() && (onlySheet >= 0 && s != onlySheet || onlyNew && cell.getValue() != null)) {
                        computed.add(cell);
                    }
                }
            }
            for (int s = 0; s < book.getSheetCount(); s++) {
                for (Cell cell : new ArrayList<>(book.getSheet(s).getCells().values())) {
                    if (cell.isFormula()) {
                        compute(s, cell);
                    }
                }
            }
            if (!circular) {
                break;
            }
        }
    }

    private Object compute(int sheet, Cell cell) {
        circular |= computing.contains(cell);
        if (computed.contains(cell) || computing.contains(cell)) {
            // already done, or a circular reference: its last value stands
            return cell.getValue();
        }
        computing.add(cell);
        Object v;
        try {
            Node n = (Node) cell.getParsed();
            if (n == null) {
                n = parse(cell.getFormula(), sheet);
                cell.setParsed(n);
            }
            v = scalar(n.eval(sheet), sheet);
        } catch (FormulaException e) {
            v = FormulaError.NAME;
        } catch (RuntimeException e) {
            v = FormulaError.VALUE;
        }
        computing.remove(cell);
        computed.add(cell);
        cell.setValue(v);
        return v;
    }

    /**
     * The value of a cell, computing its formula first when needed.
     * @param sheet the sheet index
     * @param row   the row
     * @param col   the column
     * @return the value, or null for an empty cell
     */
    public Object getCellValue(int sheet, int row, int col) {
        Cell c = book.getSheet(sheet).getCell(row, col);
        if (c == null) {
            return null;
        }
        return c.isFormula() ? compute(sheet, c) : c.getValue();
    }

    /**
     * Parses and evaluates a formula text without storing it.
     * @param text  the formula without "="
     * @param sheet the sheet the formula is on
     * @return its value
     */
    public Object evaluate(String text, int sheet) {
        try {
            return scalar(parse(text, sheet).eval(sheet), sheet);
        } catch (FormulaException e) {
            return FormulaError.NAME;
        }
    }

    /**
     * Resolves a defined name to the formula part it stands for.
     * @param name  the name
     * @param sheet the sheet the formula is on
     * @return the part, or null when no such name is defined
     */
    protected Node resolveName(String name, int sheet) {
        String text = book.getNameTable().getFormulaText(name, sheet);
        try {
            return text == null ? null : parse(text, sheet);
        } catch (FormulaException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ values

    private Object scalar(Object v, int sheet) {
        if (v instanceof Ref) {
            Ref r = (Ref) v;
            if (!r.range.isSingleCell()) {
                return FormulaError.VALUE;
            }
            Object o = getCellValue(r.sheet < 0 ? sheet : r.sheet, r.range.getFirstRow(), r.range.getFirstColumn());
            return o == null ? Double.valueOf(0) : o;
        }
        return v;
    }

    private static Object toNumber(Object v) {
        if (v == null) {
            return 0.0;
        }
        if (v instanceof Double || v instanceof FormulaError) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1.0 : 0.0;
        }
        try {
            return Double.valueOf(((String) v).trim());
        } catch (NumberFormatException e) {
            return FormulaError.VALUE;
        }
    }

    private static String toText(Object v) {
        return v == null ? "" : CalcSheet.formatValue(v);
    }

    /** Collects the values a function argument stands for: every cell of a reference, or the value. */
    private void collect(Object arg, int sheet, List<Object> out) {
        if (arg instanceof Ref) {
            Ref r = (Ref) arg;
            int s = r.sheet < 0 ? sheet : r.sheet;
            for (Map.Entry<Long, Cell> e : book.getSheet(s).getCells().entrySet()) {
                int row = CalcSheet.rowOf(e.getKey());
                int col = CalcSheet.columnOf(e.getKey());
                if (r.range.contains(row, col)) {
                    Object v = getCellValue(s, row, col);
                    if (v != null) {
                        out.add(v);
                    }
                }
            }
        } else {
            out.add(arg);
        }
    }

    private Object callFunction(String name, List<Node> args, int sheet) {
        List<Object> values = new ArrayList<>();
        switch (name) {
            case "IF": {
                if (args.size() < 2 || args.size() > 3) {
                    return FormulaError.VALUE;
                }
                Object c = toNumber(scalar(args.get(0).eval(sheet), sheet));
                if (c instanceof FormulaError) {
                    return c;
                }
                if ((Double) c != 0) {
                    return args.get(1).eval(sheet);
                }
                return args.size() == 3 ? args.get(2).eval(sheet) : Boolean.FALSE;
            }
            case "MOD": {
                if (args.size() != 2) {
                    return FormulaError.VALUE;
                }
                Object a = toNumber(scalar(args.get(0).eval(sheet), sheet));
                Object b = toNumber(scalar(args.get(1).eval(sheet), sheet));
                if (a instanceof FormulaError || b instanceof FormulaError) {
                    return a instanceof FormulaError ? a : b;
                }
                double x = (Double) a;
                double y = (Double) b;
                return y == 0 ? FormulaError.DIV0 : (Object) (x - y * Math.floor(x / y));
            }
            case "INDEX": {
                if (args.size() < 2 || args.size() > 4 || !(args.get(0).eval(sheet) instanceof Ref)) {
                    return FormulaError.VALUE;
                }
                Ref r = (Ref) args.get(0).eval(sheet);
                Object rowArg = toNumber(scalar(args.get(1).eval(sheet), sheet));
                Object colArg = args.size() >= 3 ? toNumber(scalar(args.get(2).eval(sheet), sheet)) : (Object) 0.0;
                if (rowArg instanceof FormulaError || colArg instanceof FormulaError) {
                    return FormulaError.VALUE;
                }
                // a reference here is one area, so its area_num can only be 1
                if (args.size() == 4 && !Double.valueOf(1).equals(toNumber(scalar(args.get(3).eval(sheet), sheet)))) {
                    return FormulaError.REF;
                }
                int ri = ((Double) rowArg).intValue();
                int ci = ((Double) colArg).intValue();
                if (r.range.getRowCount() == 1 && args.size() == 2) {
                    ci = ri;
                    ri = 1;
                }
                if (ci == 0) {
                    ci = 1;
                }
                if (ri < 1 || ci < 1 || ri > r.range.getRowCount() || ci > r.range.getColumnCount()) {
                    return FormulaError.REF;
                }
                int row = r.range.getFirstRow() + ri - 1;
                int col = r.range.getFirstColumn() + ci - 1;
                return new Ref(r.sheet, new CellData(row, col));
            }
            default:
                break;
        }
        for (Node n : args) {
            collect(n.eval(sheet), sheet, values);
        }
        double sum = 0;
        int count = 0;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (Object v : values) {
            if (v instanceof FormulaError) {
                return v;
            }
            if (v instanceof Double) {
                double d = (Double) v;
                sum += d;
                count++;
                max = Math.max(max, d);
                min = Math.min(min, d);
            }
        }
        switch (name) {
            case "SUM": return sum;
            case "COUNT": return (double) count;
            case "AVERAGE": return count == 0 ? FormulaError.DIV0 : (Object) (sum / count);
            case "MAX": return count == 0 ? 0.0 : max;
            case "MIN": return count == 0 ? 0.0 : min;
            default: return FormulaError.NAME;
        }
    }

    private Object binary(char op, Object a, Object b) {
        if (op == '&') {
            if (a instanceof FormulaError) {
                return a;
            }
            return b instanceof FormulaError ? b : toText(a) + toText(b);
        }
        if (op == '=' || op == '<' || op == '>' || op == 'l' || op == 'g' || op == 'n') {
            if (a instanceof FormulaError) {
                return a;
            }
            if (b instanceof FormulaError) {
                return b;
            }
            int c = compare(a, b);
            switch (op) {
                case '=': return c == 0;
                case 'n': return c != 0;
                case '<': return c < 0;
                case '>': return c > 0;
                case 'l': return c <= 0;
                default: return c >= 0;
            }
        }
        Object x = toNumber(a);
        Object y = toNumber(b);
        if (x instanceof FormulaError) {
            return x;
        }
        if (y instanceof FormulaError) {
            return y;
        }
        double p = (Double) x;
        double q = (Double) y;
        switch (op) {
            case '+': return p + q;
            case '-': return p - q;
            case '*': return p * q;
            case '/': return q == 0 ? FormulaError.DIV0 : (Object) (p / q);
            default: {
                double r = Math.pow(p, q);
                return Double.isNaN(r) || Double.isInfinite(r) ? FormulaError.NUM : (Object) r;
            }
        }
    }

    /** Orders numbers before texts before booleans; texts without case. */
    private static int compare(Object a, Object b) {
        if (a == null) {
            a = b instanceof String ? "" : (Object) 0.0;
        }
        if (b == null) {
            b = a instanceof String ? "" : (Object) 0.0;
        }
        int ra = a instanceof Double ? 0 : a instanceof String ? 1 : 2;
        int rb = b instanceof Double ? 0 : b instanceof String ? 1 : 2;
        if (ra != rb) {
            return ra - rb;
        }
        if (ra == 0) {
            return Double.compare((Double) a, (Double) b);
        }
        if (ra == 1) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        return Boolean.compare((Boolean) a, (Boolean) b);
    }

    // ------------------------------------------------------------------ parsing

    /**
     * Parses a formula text.
     * @param text  the formula without "="
     * @param sheet the sheet the formula is on
     * @return the parsed formula
     * @throws FormulaException when the text is not a formula
     */
    public Node parse(String text, int sheet) throws FormulaException {
        Parser p = new Parser(text);
        Node n = p.comparison();
        p.skipSpace();
        if (p.pos < text.length()) {
            throw new FormulaException("Unexpected '" + text.charAt(p.pos) + "' in " + text);
        }
        return n;
    }

    /**
     * Parses a reference text such as "A1", "$B$2:C3" or "Sheet2!A1:B2" (an optional "=" first).
     * @param text the text
     * @return the reference, its sheet -1 when the text names none
     * @throws FormulaException when the text is not one reference
     */
    public Ref parseReference(String text) throws FormulaException {
        String t = text.trim();
        if (t.startsWith("=")) {
            t = t.substring(1);
        }
        Parser p = new Parser(t);
        Object r = p.reference();
        p.skipSpace();
        if (!(r instanceof Ref) || p.pos < t.length()) {
            throw new FormulaException("Not a reference: " + text);
        }
        return (Ref) r;
    }

    private final class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        void skipSpace() {
            while (pos < s.length() && s.charAt(pos) == ' ') {
                pos++;
            }
        }

        boolean eat(String t) {
            skipSpace();
            if (s.startsWith(t, pos)) {
                pos += t.length();
                return true;
            }
            return false;
        }

        Node comparison() throws FormulaException {
            Node left = concat();
            while (true) {
                char op;
                if (eat("<=")) {
                    op = 'l';
                } else if (eat(">=")) {
                    op = 'g';
                } else if (eat("<>")) {
                    op = 'n';
                } else if (eat("=")) {
                    op = '=';
                } else if (eat("<")) {
                    op = '<';
                } else if (eat(">")) {
                    op = '>';
                } else {
                    return left;
                }
                left = binaryNode(op, left, concat());
            }
        }

        Node concat() throws FormulaException {
            Node left = additive();
            while (eat("&")) {
                left = binaryNode('&', left, additive());
            }
            return left;
        }

        Node additive() throws FormulaException {
            Node left = term();
            while (true) {
                if (eat("+")) {
                    left = binaryNode('+', left, term());
                } else if (eat("-")) {
                    left = binaryNode('-', left, term());
                } else {
                    return left;
                }
            }
        }

        Node term() throws FormulaException {
            Node left = power();
            while (true) {
                if (eat("*")) {
                    left = binaryNode('*', left, power());
                } else if (eat("/")) {
                    left = binaryNode('/', left, power());
                } else {
                    return left;
                }
            }
        }

        Node power() throws FormulaException {
            Node left = unary();
            while (eat("^")) {
                left = binaryNode('^', left, unary());
            }
            return left;
        }

        Node unary() throws FormulaException {
            if (eat("-")) {
                Node n = unary();
                return sh -> binary('-', 0.0, scalar(n.eval(sh), sh));
            }
            if (eat("+")) {
                return unary();
            }
            Node n = primary();
            if (eat("%")) {
                Node m = n;
                return sh -> binary('/', scalar(m.eval(sh), sh), 100.0);
            }
            return n;
        }

        Node binaryNode(char op, Node a, Node b) {
            return sh -> binary(op, scalar(a.eval(sh), sh), scalar(b.eval(sh), sh));
        }

        Node primary() throws FormulaException {
            skipSpace();
            if (pos >= s.length()) {
                throw new FormulaException("Formula ends too early: " + s);
            }
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Node n = comparison();
                if (!eat(")")) {
                    throw new FormulaException("Missing ')' in " + s);
                }
                return n;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                pos++;
                while (true) {
                    if (pos >= s.length()) {
                        throw new FormulaException("Missing '\"' in " + s);
                    }
                    char d = s.charAt(pos++);
                    if (d == '"') {
                        if (pos < s.length() && s.charAt(pos) == '"') {
                            pos++;
                        } else {
                            break;
                        }
                    }
                    b.append(d);
                }
                String str = b.toString();
                return sh -> str;
            }
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                if (pos < s.length() && (s.charAt(pos) == 'E' || s.charAt(pos) == 'e')) {
                    pos++;
                    if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                        pos++;
                    }
                    while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                        pos++;
                    }
                }
                try {
                    Double d = Double.valueOf(s.substring(start, pos));
                    return sh -> d;
                } catch (NumberFormatException e) {
                    throw new FormulaException("Bad number in " + s);
                }
            }
            if (c == '#') {
                for (FormulaError e : new FormulaError[] {FormulaError.DIV0, FormulaError.VALUE, FormulaError.REF,
                        FormulaError.NAME, FormulaError.NUM, FormulaError.NA}) {
                    if (s.startsWith(e.toString(), pos)) {
                        pos += e.toString().length();
                        return sh -> e;
                    }
                }
                throw new FormulaException("Bad error value in " + s);
            }
            Object r = reference();
            if (r instanceof Node) {
                return (Node) r;
            }
            Ref ref = (Ref) r;
            if (ref.sheet < 0) {
                return sh -> ref;
            }
            // a named sheet is looked up by its name each time, so the formula follows it when sheets move
            String name = book.getSheet(ref.sheet).getSheetName();
            return sh -> book.getSheetIndex(name) < 0 ? FormulaError.REF : new Ref(book.getSheetIndex(name), ref.range);
        }

        /** Reads a reference, a function call, a boolean or a name. */
        Object reference() throws FormulaException {
            skipSpace();
            int sheet = -1;
            int start = pos;
            String word;
            if (pos < s.length() && s.charAt(pos) == '\'') {
                int end = s.indexOf('\'', pos + 1);
                if (end < 0) {
                    throw new FormulaException("Missing quote in " + s);
                }
                word = s.substring(pos + 1, end);
                pos = end + 1;
            } else {
                word = word();
            }
            if (pos < s.length() && s.charAt(pos) == '!') {
                pos++;
                sheet = book.getSheetIndex(word);
                if (sheet < 0) {
                    throw new FormulaException("No sheet " + word);
                }
                start = pos;
                word = word();
            }
            if (cellOf(word) == null && pos < s.length() && s.charAt(pos) == ':') {
                int save = pos++;
                CellData lines = rangeOf(word + ":" + word());
                if (lines != null) {
                    return new Ref(sheet, lines);
                }
                pos = save;
            }
            int[] cell = cellOf(word);
            if (cell != null) {
                int save = pos;
                if (pos < s.length() && s.charAt(pos) == ':') {
                    pos++;
                    int[] cell2 = cellOf(word());
                    if (cell2 != null) {
                        return new Ref(sheet, new CellData(cell[0], cell[1], cell2[0], cell2[1]));
                    }
                    pos = save;
                }
                return new Ref(sheet, new CellData(cell[0], cell[1]));
            }
            if (word.isEmpty() || sheet >= 0) {
                pos = start;
                throw new FormulaException("Unexpected text in " + s);
            }
            String upper = word.toUpperCase();
            if (eat("(")) {
                List<Node> args = new ArrayList<>();
                if (!eat(")")) {
                    do {
                        args.add(comparison());
                    } while (eat(","));
                    if (!eat(")")) {
                        throw new FormulaException("Missing ')' in " + s);
                    }
                }
                if (!java.util.Arrays.asList(FUNCTIONS).contains(upper)) {
                    return (Node) sh -> FormulaError.NAME;
                }
                return (Node) sh -> callFunction(upper, args, sh);
            }
            if (upper.equals("TRUE") || upper.equals("FALSE")) {
                Boolean b = Boolean.valueOf(upper);
                return (Node) sh -> b;
            }
            String name = word;
            return (Node) sh -> {
                Node n = resolveName(name, sh);
                return n == null ? FormulaError.NAME : n.eval(sh);
            };
        }

        String word() {
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_.$".indexOf(s.charAt(pos)) >= 0)) {
                pos++;
            }
            return s.substring(start, pos);
        }
    }

    /**
     * Reads a cell reference such as "B2" or "$B$2".
     * @param word the text
     * @return {row, column}, or null when the text is not a cell reference
     */
    public static int[] cellOf(String word) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$?([A-Za-z]{1,3})\\$?([0-9]{1,7})").matcher(word);
        if (!m.matches()) {
            return null;
        }
        int col = 0;
        for (char ch : m.group(1).toUpperCase().toCharArray()) {
            col = col * 26 + (ch - 'A' + 1);
        }
        int row = Integer.parseInt(m.group(2));
        if (row < 1 || row > CalcSheet.MAX_ROWS || col > CalcSheet.MAX_COLUMNS) {
            return null;
        }
        return new int[] {row - 1, col - 1};
    }

    // ------------------------------------------------------------------ reference texts

    /**
     * @param col a column index
     * @return its letters, such as "A" or "AB"
     */
    public static String columnName(int col) {
        StringBuilder b = new StringBuilder();
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            b.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return b.toString();
    }

    /**
     * @param row      the row
     * @param col      the column
     * @param absolute true for "$A$1"
     * @return the cell's reference text
     */
    public static String toCellText(int row, int col, boolean absolute) {
        String d = absolute ? "$" : "";
        return d + columnName(col) + d + (row + 1);
    }

    /**
     * @param range    the block
     * @param absolute true for "$A$1:$B$2"
     * @return the block's reference text; one cell gives "A1", whole rows "1:2", whole columns "A:B"
     */
    public static String toRangeText(CellData range, boolean absolute) {
        String d = absolute ? "$" : "";
        if (range.isWholeRow()) {
            return d + (range.getFirstRow() + 1) + ":" + d + (range.getLastRow() + 1);
        }
        if (range.isWholeColumn()) {
            return d + columnName(range.getFirstColumn()) + ":" + d + columnName(range.getLastColumn());
        }
        String first = toCellText(range.getFirstRow(), range.getFirstColumn(), absolute);
        if (range.isSingleCell()) {
            return first;
        }
        return first + ":" + toCellText(range.getLastRow(), range.getLastColumn(), absolute);
    }

    /**
     * Moves the relative column and row parts (no "$") of a formula's references by a distance;
     * a reference moved off the sheet becomes #REF!, as a copy or a sort moves it.
     */
    public static String shift(String formula, int dRow, int dCol) {
        if (formula == null) {
            return null;
        }
        Matcher m = REFERENCE.matcher(formula);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String ref = m.group();
            if (FormulaEngine.rangeOf(ref) != null) {
                Matcher p = PART.matcher(ref);
                StringBuffer moved = new StringBuffer();
                boolean off = false;
                while (p.find()) {
                    boolean row = Character.isDigit(p.group(2).charAt(0));
                    int at = row ? Integer.parseInt(p.group(2)) - 1 : FormulaEngine.cellOf(p.group(2) + "1")[1];
                    at += p.group(1).isEmpty() ? (row ? dRow : dCol) : 0;
                    off |= at < 0 || at >= (row ? CalcSheet.MAX_ROWS : CalcSheet.MAX_COLUMNS);
                    p.appendReplacement(moved, Matcher.quoteReplacement(p.group(1)
                            + (row ? String.valueOf(at + 1) : FormulaEngine.columnName(at))));
                }
                ref = off ? FormulaError.REF.toString() : p.appendTail(moved).toString();
            }
            m.appendReplacement(b, Matcher.quoteReplacement(ref));
        }
        return m.appendTail(b).toString();
    }

    /**
     * @param name a sheet name
     * @return the name as it stands before "!", quoted when it holds other than letters and digits
     */
    public static String quoteSheetName(String name) {
        return name.matches("[A-Za-z_][A-Za-z0-9_.]*") ? name : "'" + name + "'";
    }

    /**
     * Reads a block reference without sheet.
     * @param text a cell "B2", a block "$A$1:$C$9", whole rows "$1:$2" or whole columns "$A:$A"
     * @return the block, or null when the text is none of these
     */
    public static CellData rangeOf(String text) {
        String[] p = text.trim().split(":", -1);
        int[] a = cellOf(p[0]);
        int[] b = cellOf(p[p.length - 1]);
        if (p.length > 2) {
            return null;
        }
        if (a != null && b != null) {
            return new CellData(a[0], a[1], b[0], b[1]);
        }
        java.util.regex.Pattern rows = java.util.regex.Pattern.compile("\\$?([0-9]{1,7})");
        java.util.regex.Pattern cols = java.util.regex.Pattern.compile("\\$?([A-Za-z]{1,3})");
        if (p.length == 2 && rows.matcher(p[0]).matches() && rows.matcher(p[1]).matches()) {
            int r1 = Integer.parseInt(p[0].replace("$", "")) - 1;
            int r2 = Integer.parseInt(p[1].replace("$", "")) - 1;
            if (Math.min(r1, r2) >= 0 && Math.max(r1, r2) < CalcSheet.MAX_ROWS) {
                return new CellData(r1, 0, r2, CalcSheet.MAX_COLUMNS - 1);
            }
        }
        if (p.length == 2 && cols.matcher(p[0]).matches() && cols.matcher(p[1]).matches()) {
            int[] c1 = cellOf(p[0] + "1");
            int[] c2 = cellOf(p[1] + "1");
            if (c1 != null && c2 != null) {
                return new CellData(0, c1[1], CalcSheet.MAX_ROWS - 1, c2[1]);
            }
        }
        return null;
    }

    /**
     * @param tokens a reference or a union of references, in the parser's token form
     * @param sheet  the sheet it is on
     * @return its blocks as blocks of that sheet, or null when it is not made of references
     */
    public CellRangeList toRangeList(byte[] tokens, int sheet) {
        CellRangeList refs = (CellRangeList) parser.resolve(tokens, sheet);
        CellRangeList list = new CellRangeList(book.getSheet(sheet));
        if (refs != null) {
            list.addAll(refs);
        }
        return refs == null ? null : list;
    }
}
