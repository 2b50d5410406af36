package com.tf.cvcalc.doc.func;

/**
 * One function of the registry: its name, its id, its category and the argument names of each of
 * its argument forms.
 */
public class FunctionInfo {
    private final String name;
    private final String id;
    private final int category;
    private final int varArgType;
    private final String[][] forms;

    /**
     * @param name       the name the engine knows
     * @param id         the function's number in the file format, as text
     * @param category   the registry category, see {@link FunctionRegistry#getFunctionNames(int)}
     * @param varArgType 0 for a fixed list; -n when the last n arguments repeat
     * @param forms      the argument names of each form, the first form first
     */
    FunctionInfo(String name, String id, int category, int varArgType, String[]... forms) {
        this.name = name;
        this.id = id;
        this.category = category;
        this.varArgType = varArgType;
        this.forms = forms;
    }

    /** @return the name the engine knows */
    public String getName() {
        return name;
    }

    /** @return the name shown to the user; this program shows the engine's names */
    public String getDisplayName() {
        return name;
    }

    /** @return the function's number in the file format, as text; it keys the argument tables */
    public String getId() {
        return id;
    }

    /** @return the number of arguments of the first form */
    public int getArgumentCount() {
        return forms[0].length;
    }

    /** @return 0 for a fixed argument list; -n when the last n arguments repeat */
    public int getVarArgType() {
        return varArgType;
    }

    /** @return the argument names of each form, the first form first */
    public String[][] getArgumentForms() {
        return forms;
    }

    int getCategory() {
        return category;
    }
}
