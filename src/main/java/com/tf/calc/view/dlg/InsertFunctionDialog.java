/*
 * A modal dialog for picking a spreadsheet function by category and inserting it into the formula
 * being edited. The category combo decides the list: index 0 is the recent functions kept in
 * CalcPreferences, 1 is every function, and higher indexes map to registry categories shifted by
 * two. Selecting a row fills the example label with a signature built from CaretTracker's
 * argument-name tables, fitted to the dialog width, and fills the description area from
 * CalcStrings. OK resolves the cached selectedFunction in the book's FunctionRegistry, records it
 * as recent, closes the dialog and passes it to CalcBookAction.insertFunction, while Cancel closes
 * the dialog and restores the book view status.
 */
package com.tf.calc.view.dlg;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcBookAction;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.format.FormatSymbols;
import com.tf.cvcalc.doc.func.FunctionInfo;
import com.tf.cvcalc.doc.func.FunctionRegistry;
import com.tf.cvcalc.view.FunctionListCellRenderer;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Dialog for choosing a function to insert into a formula.
 */
public class InsertFunctionDialog extends BaseDialog implements ListSelectionListener
{
    /**
     * Holds the rows that updateFunctionList sets; the selected row's text is what
     * selectedFunction caches and what the registry is searched with.
     */
    private JList functionList;
    private JComboBox categoryCombo;
    /**
     * Package-visible and created lazily by populateCategories, which clears and refills it so
     * that repeated calls don't duplicate categories.
     */
    DefaultComboBoxModel categoryModel;
    /**
     * The last index read from the combo, which onOk passes to insertFunction; it can hold -1
     * because onCategoryChanged stores the index before checking it.
     */
    private int categoryIndex;
    /**
     * The name OK will insert. It stays null until a row is selected or setVisible(true) picks the
     * first row, and while it is null OK does nothing.
     */
    private String selectedFunction = null;

    private CalcSheetView view;

    private JLabel categoryLabel;
    private JLabel functionNameLabel;
    private JLabel exampleLabel;
    private JTextArea descriptionArea;
    private JLabel searchLabel;
    private JTextField searchField;
    private JButton searchButton;
    
    /**
     * Supplies the locale's list separator, used between arguments in the example text and as the
     * cut point when shortening it.
     */
    private FormatSymbols formatter = 
		new FormatSymbols();
    
    /** width of example text label. */
    private final static int EXAMPLE_WIDTH = 365;

    public InsertFunctionDialog(CalcSheetView view)
    {
        // The base dialog is built first; initControls then wires the controls, and the book's
        // formula field is seeded with "=" so the inserted function starts a formula.
        super(view, true);
        this.view = view;

        initControls();

        // Initialize the formula that will show up in the text box.
		CalcBookView bookView = (CalcBookView) view.getBookView();

        String formulaText = "=";
        // Set the text of the formula field
        bookView.setFormulaText(bookView.getFormulaField(), formulaText);
        
        // Move the cursor to the end of the string
        int len = formulaText.length();
		// len is 1 here, so the selection (1,1) places the caret just after the "=".
		bookView.setFormulaSelection(len, len);
    }


    /**
     * Needs categoryCombo and functionList already fetched by initComponents. It ends by filling
     * the categories and showing category 0, the recent list.
     */
    private void initControls()
    {
        searchLabel = (JLabel)getControl("IDC_FUNCTION_SEARCHLABEL");
        searchField = (JTextField)getControl("IDC_FUNCTION_SEARCH");
        searchButton = (JButton)getControl("IDC_FUNCTION_SEARCHBUTTON");
        // The search row exists in the layout but is kept hidden.
        searchLabel.setVisible(false);
        searchField.setVisible(false);
        searchButton.setVisible(false);

        categoryLabel = (JLabel)getControl("IDC_FUNCTION_FUNCTIONCATEGORY");
        functionNameLabel = (JLabel)getControl("IDC_FUNCTION_FUNCTIONNAME");
        exampleLabel = (JLabel)getControl("IDC_FUNCTION_EXAMPLE");
        descriptionArea = (JTextArea)getControl("IDC_FUNCTION_DESCRIPTION");
        // The description is read-only, word-wrapped text, five rows tall, and outside the focus
        // cycle.
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setRows(5);
        // Fixes the label's width at 365 px; fitExampleText measures the text against the dialog
        // width, not this one.
        exampleLabel.setPreferredSize(new Dimension(EXAMPLE_WIDTH, 25));


        // The list is placed into the layout's scroll pane with horizontal scrolling off, so long
        // names can't be scrolled sideways.
        functionList.setCellRenderer(new FunctionListCellRenderer());
        JScrollPane pane = (JScrollPane)getControl("IDC_FUNCTION_SCROLLPANE2");
        pane.setViewportView(functionList);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);


        populateCategories();
        updateFunctionList(0);
    }
    
    /**
     * Copies CalcStrings' category names into the combo in order; their positions are the indexes
     * that updateFunctionList interprets.
     */
    private void populateCategories()
    {
        String[] categories = CalcStrings.getFunctionCategories();

        if (categoryModel == null)
        {
            categoryModel = new DefaultComboBoxModel();
        }

        categoryModel.removeAllElements();

        for (int i = 0; i < categories.length; ++i)
        {
            categoryModel.addElement(categories[i]);
        }
        
        categoryCombo.setModel(categoryModel);
    }

    protected void loadResources()
    {
        // The control ids that getControl resolves come from this layout and bundle, loaded with
        // this class's class loader.
        loadLayout("com/tf/calc/view/resources/InsertFunctionDlg.ui",
            "com.tf.calc.doc.resources.dlg.CalcDialogResource",
            getClass().getClassLoader());
    }

    protected void initComponents()
    {
        categoryCombo = (JComboBox)getControl("IDC_FUNCTION_FUNCTIONCATEGORY_LIST");
        // Clicking the combo does not move focus to it.
        categoryCombo.setRequestFocusEnabled(false);

        functionList = (JList)getControl("IDC_FUNCTION_FUNCTIONNAME_LIST");
    }


    protected void onOk()
    {
        // selectedFunction is set by onFunctionSelected or by setVisible(true); with no function
        // chosen yet (an empty recent list), OK leaves the dialog open.
        FunctionInfo function = view.
            getBook().getFunctionRegistry().findFunction(-1, selectedFunction);
        if (function == null)
            return;
        String name = function.getName();
        CalcPreferences.addRecentFunction( name );

        // The dialog is hidden and disposed before insertFunction runs, and categoryIndex tells
        // the insert which category was active.
        setVisible(false);
        dispose();

        CalcBookAction.insertFunction(function, categoryIndex, null, false);
    }
    
    
    protected void onCancel()
    {
        setVisible(false);
        dispose();

		// Set the status tasks for a close event.
		((CalcBookView) view.getBookView()).restoreStatus();
    }
    
    @Override
    protected void addListeners()
    {
        super.addListeners();

        // Category changes arrive through this dialog's actionPerformed, and list selection
        // through valueChanged.
        categoryCombo.addActionListener(this);
        functionList.addListSelectionListener(this);


        // Double-click on the list and Enter on the combo or list go to adapters that hold this
        // dialog, and FocusOnOpenListener gets it on window events.
        DoubleClickAdapter dblAdapter = new DoubleClickAdapter(this); 
        EnterKeyAdapter adapter = new EnterKeyAdapter(this); 
        
        categoryCombo.addKeyListener(adapter);
        functionList.addKeyListener(adapter);
        functionList.addMouseListener(dblAdapter);
        addWindowListener(new FocusOnOpenListener(this));
    }

    /**
     * @param dialog the dialog
     * @return its function list
     */
    static JComponent getFuncList(InsertFunctionDialog dialog) {
        // A static accessor that gives the helper listeners access to the private list.
        return dialog.functionList;
    }



///////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Each action event handled here, after the base handling, re-reads the combo and rebuilds
        // the list.
        super.actionPerformed(ae);
        onCategoryChanged();
    }

    private void onCategoryChanged()
    {
        categoryIndex = categoryCombo.getSelectedIndex();
        if (categoryIndex == -1)
        {
            // on creation it can get a notification from the category combo midway
            // during initalization though the index wont have been set yet
            return;
        }
        
        // Rebuilds the rows, and the selection of row 0 that follows fires valueChanged, which
        // refreshes the example and description; an empty category selects nothing and leaves them
        // unchanged.
        updateFunctionList(categoryIndex);
        
        // Initialize the selected function for the new category.
        functionList.setSelectedIndex(0);
    }


    public void valueChanged(ListSelectionEvent e)
    {
        // Only events from the function list are handled.
        if(e.getSource() == functionList)
        {
            onFunctionSelected();
        }
    }


    /**
     * Fill in the example and description fields once a function is selected from
     * the function list.
     */
    private void onFunctionSelected()
    {
        String example = null;
        String desc = null;
	    FunctionInfo function = null;

        // With nothing selected, such as an empty list, the previous example and description stay
        // as they are.
        if (functionList.getSelectedValue() == null)
        {
            return;
        }
        selectedFunction = functionList.getSelectedValue().toString();
        // The lookup uses category -1, the same value updateFunctionList uses for the
        // all-functions list.
        function = view.getBook().getFunctionRegistry().findFunction(-1, selectedFunction);
        
        String name = function.getName();


        int index = functionList.getSelectedIndex();
        // Scrolls the chosen row into view, for example after keyboard selection.
        functionList.ensureIndexIsVisible(index);

        try
        {
            // The function id keys a NamedRange whose start indexes the argument-name array in
            // CaretTracker's lists.
            NamedRange namedRange = CaretTracker.getArgumentRanges().get(function.getId());
            List argumentNameLists = CaretTracker.getArgumentNameLists();
            StringBuilder tmp = new StringBuilder(function.getDisplayName());
            tmp.append('(');
            // Ids 28 and 29 show "(...)" in place of argument names.
            if( function.getId().equals( "28" ) || function.getId().equals( "29" ) ) {
                tmp.append( "..." );
            }
            else if(function.getArgumentCount() > 0)
            {
                String[] argNames = (String[]) argumentNameLists.get(namedRange.start);
                // A varArgType of 0 or more means fixed arguments joined by the list separator:
                // names {a,b} give "(a,b)" with ',' as the separator.
                if(function.getVarArgType() > -1)
                {//no vararg
                    for(int i = 0; i < argNames.length - 1; i++)
                    {
                        tmp.append(argNames[i]);
                        tmp.append(formatter.getListSeparator());
                    }
                    tmp.append(argNames[argNames.length - 1]);
                
                }
                else
                {//vararg
                    // A varArgType of -n repeats the last n names. Names {number} with -1 give max
                    // 0, so the loop adds nothing and the type-1 branch writes "number1,number2,"
                    // then "...", giving "(number1,number2,...)". Names {a,b,c} with -2 give "a,"
                    // then "b,c," then "...", giving "(a,b,c,...)".
                    int removed = Math.abs(function.getVarArgType());
                    int max = argNames.length - removed;
                    for(int i = 0; i < max; i++)
                    {
                        tmp.append(argNames[i]);
                        tmp.append(formatter.getListSeparator());
                    }
                    
                    if(removed == 1)
                    {//VARARG type 1...all are same type
                    //use the last argument and simulate
                    //the rest_+number
                        tmp.append(argNames[argNames.length - removed]);
                        tmp.append('1');
                        tmp.append(formatter.getListSeparator());
                        tmp.append(argNames[argNames.length - removed]);
                        tmp.append('2');
                        tmp.append(formatter.getListSeparator());
                    }
                    else
                    {//VARARG type II
                    //type of the vararg changes...use the last 
                    //"removed" varargs
                        for(int i = argNames.length - removed; i < argNames.length; i++)
                        {
                            tmp.append(argNames[i]);
                            tmp.append(formatter.getListSeparator());
                        }
                    }
                    tmp.append("...");
                }
            }
            //else 0 args
    
            tmp.append(')');
            // The text is fitted before the special-case rewrite below, so that rewrite works on
            // the fitted text.
            example = fitExampleText(tmp.toString());
            
            // The resource key is built from the registry name, not the display name.
            desc = CalcStrings.getString("IDSM_FUNCTION_DESCRIPTION_" + name);

            // For these functions the example starts with the selected name.
            if (function.getId().equals("13") || function.getId().equals("204"))
            {
                int markIndex = example.indexOf("(");
                String newExample = example.substring(markIndex);
                example = selectedFunction + newExample;
            }
        }
        catch (Exception ne)
        {
            // this function had a problem resolving the description...
            example = "Example Name Unavailable";
            // This fallback pair replaces both texts when any exception is thrown while building
            // them.
            desc = "Function Description Unavailable";
        }
        
        exampleLabel.setText(example);
        descriptionArea.setText(desc);
    }



    /**
     * Shortens a signature wider than the dialog width minus a 40 px margin by cutting whole
     * arguments from the right and ending it with "...)". Strings under 5 characters are returned
     * as they are. Widths are glyph-vector visual bounds in the dialog's font.
     */
    private String fitExampleText(String example)
    {
        if (example.length() < 5)
        {
            return example;
        }

        FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, true);
        Font font = getFont();
        int offset = getWidth() - 40 -
            (int) font.createGlyphVector(frc, example).getVisualBounds().getWidth();

        if (offset >= 0)
        {
            return example;
        }

        // Room is reserved for the "...)" suffix, then the scan runs right to left. At each
        // separator the segment after it, up to the previous cut in limit, is credited back, and
        // the first cut that brings offset to 0 or more is kept. For example, a 300 px dialog and
        // 300 px text give -40, and a 20 px suffix makes -60. Crediting "...)" (20) gives -40,
        // crediting "number2" (45) gives 5, and "F(number1,number2,...)" becomes "F(number1,...)".
        int removeWidth = (int) font.createGlyphVector(frc, "...)").getVisualBounds().getWidth();
        offset -= removeWidth;
        int limit = example.length();
        for (int i = limit - 1; i >= 0; --i)
        {
            char aChar = example.charAt(i);

            // Reaching '(' means even the first argument doesn't fit, so all arguments are
            // replaced by "...)".
            if (aChar == '(')
            {
                example = example.substring(0, i + 1) + "...)";
                break;
            }
            else if (aChar == formatter.getListSeparator())
            {
                removeWidth = (int) font.createGlyphVector(frc, 
                        example.substring(i + 1, limit)).
                        getVisualBounds().getWidth();
                offset += removeWidth;
                if (offset >= 0)
                {
                    example = example.substring(0, i + 1) + "...)";
                    break;
                }
                else
                {
                    limit = i;
                }
            }
        }

        return example;
    }



	/**
	 * <p>
	 * Localizes the given function names. For the English locale the
	 * given array is returned unchanged.
	 *
	 * @return a new array containing (in the proper order)
	 * the corresponding localized values for the names in value argument.
	 **/
	private String[] localizeNames(String[] value)
	{
        // English returns the same array. Other locales get a new array where each name is
        // replaced by its registry display name; names the registry doesn't know pass through and
        // null slots stay null.
        if (LocaleUtil.getLocale().equals(Locale.ENGLISH))
        {
            return value;
        }
        
		String[] result = new String[value.length];
        FunctionRegistry functionSet = view.getBook().getFunctionRegistry();
		
		for (int i = 0; i < value.length; ++i)
        {
            if (value[i] != null)
            {
                FunctionInfo functionInfo = functionSet.findFunction(-1, value[i]);

                if (functionInfo != null)
                {
    				result[i] = functionInfo.getDisplayName();
                }
                else
                {
    				result[i] = value[i];
                }
            }
		}
		
		return result;
	}


    
    /**
     * <p>
     * Set the proper linear array to the functionList. The items will depend on
     * the current category index.
     **/
    private void updateFunctionList(int categoryIndex)
    {
        // Combo index 0 is the recent list, 1 the full list (registry category -1), and any index
        // n of 2 or more maps to registry category n-2, so index 4 shows category 2. The parameter
        // shadows the field of the same name.
        if (categoryIndex == 0)
        {
            // Recent entries are registry names, since onOk stores getName(), and they are shown
            // through localizeNames.
            functionList.setListData(localizeNames(CalcPreferences.recentFunctions));
        }
        else if (categoryIndex == 1)
        {
            functionList.setListData(view.getBook().getFunctionRegistry().getFunctionNames(-1));
        }
        else
        {
            functionList.setListData(view.getBook().getFunctionRegistry().getFunctionNames(categoryIndex - 2));
        }
    }



    @Override
    public void setVisible(boolean visible)
    {
		// Opening resets to the recent category, selects its first row and caches that name, so OK
		// works without a click; with no recent functions selectedFunction keeps its earlier
		// value.
		if (visible)
		{
			categoryCombo.setSelectedIndex(0);
			functionList.setSelectedIndex(0);
			if (functionList.getSelectedValue() != null)
			{
				selectedFunction = functionList.getSelectedValue().toString();
			}
		}

	    super.setVisible(visible);
    }


}
