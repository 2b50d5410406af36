/*
 * Lets the user pick one of two argument-name variants of a function before it is inserted.
 * setFunction must be called after construction: it stores the function, fills the name label and
 * builds the list from CaretTracker's static tables. Confirming with OK or a double-click closes
 * this dialog, opens a CaretTracker dialog for the chosen variant and writes an empty call of the
 * function into the edit text. Cancel, Escape or closing the window only disposes it.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.func.FunctionInfo;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class SelectArgumentsDialog extends BaseDialog
    implements ListSelectionListener, MouseListener
{

    public SelectArgumentsDialog(CalcSheetView calcsheetview, boolean flag)
    {
        super(calcsheetview, flag);
        calcView = calcsheetview;
        buildUi();
    }

    private void buildUi()
    {
        nameLabel = (JLabel)getControl("IDC_SELECTARGUMENTS_FUNCTIONNAME");
        argumentsScroll = (JScrollPane)getControl("IDC_SELECTARGUMENTS_ARGUMENTS");
        argumentsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        argumentsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    protected void loadResources()
    {
        loadLayout("com/tf/calc/view/resources/SelectArgumentsDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    protected void initComponents()
    {
        functionList = (JList)getControl("IDC_FUNCTION_FUNCTIONNAME_LIST");
    }

    @Override
    protected void addListeners()
    {
        addWindowListener(new DialogCloseAdapter(this));
    }

    protected void onOk()
    {
        insertFunction();
    }

    protected void onCancel()
    {
        cancel();
    }

    private void onWindowClose(WindowEvent windowevent)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Lower-cases each name and joins them with ", ", e.g. {"NUMBER1", "NUMBER2"} gives "number1,
     * number2"; at least one name is needed because the last element is always read.
     */
    private String joinArgNames(String as[])
    {
        StringBuilder s = new StringBuilder();
        for(int i = 0; i < as.length - 1; i++)
        {
            s.append(as[i].toLowerCase());
            s.append(", ");
        }

        s.append(as[as.length - 1].toLowerCase());
        return s.toString();
    }

    private void populateList()
    {
        // The function id maps to a range whose start and end index into the list of argument-name
        // arrays; only those two entries are shown, so row 0 is the start variant and row 1 the
        // end variant.
        NamedRange range = (NamedRange)CaretTracker.getArgumentRanges().get(function.getId());
        List list = CaretTracker.getArgumentNameLists();
        Vector vector = new Vector();
        vector.add(joinArgNames((String[])list.get(range.start)));
        vector.add(joinArgNames((String[])list.get(range.end)));
        // A new JList replaces the one from initComponents; row 0 is selected before the listener
        // is added, so selectedRow is recorded explicitly below.
        functionList = new JList(vector);
        argumentsScroll.setViewportView(functionList);
        functionList.setSelectedIndex(0);
        functionList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        functionList.addListSelectionListener(this);
        functionList.addMouseListener(this);
        functionList.addKeyListener(this);
        setSelectedRow(functionList.getSelectedIndex());
    }

    public void keyPressed(KeyEvent keyevent)
    {
        if(keyevent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            setVisible(false);
            dispose();
        }
    }

    public void keyReleased(KeyEvent keyevent)
    {
    }

    public void keyTyped(KeyEvent keyevent)
    {
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseevent.getClickCount() == 2)
            insertFunction();
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    public void mousePressed(MouseEvent mouseevent)
    {
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    /**
     * Events from any other source are ignored, but the dialog repaints either way.
     */
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        if(listselectionevent.getSource() == functionList)
            setSelectedRow(functionList.getSelectedIndex());
        repaint();
    }

    /**
     * This dialog is disposed before the next opens; the variant is set before initFunction, and
     * the edit text becomes "=" + name + "()", e.g. "=SUM()".
     */
    public void insertFunction()
    {
        setVisible(false);
        dispose();
        CaretTracker dialog = new CaretTracker(calcView, false);
        dialog.setSelectedVariant(selectedRow);
        dialog.initFunction(function, argIndex, null);
        dialog.pack();
        dialog.setLocationRelativeTo((Component)calcView);
        dialog.setVisible(true);
        ((CalcBookView)calcView.getBookView()).setEditText("=" + functionName + "()");
    }

    public void cancel()
    {
        setVisible(false);
        dispose();
    }

    /**
     * When the function has no name, the label keeps its text and functionName falls back to a
     * fixed placeholder, which insertFunction then writes into the edit text.
     */
    public void setFunction(FunctionInfo functioninfo, int i)
    {
        function = functioninfo;
        functionName = functioninfo.getName();
        argIndex = i;
        if(getFunctionName() != null)
            nameLabel.setText(functionName);
        else
            functionName = "Function Name Unavailable";
        populateList();
    }

    private void setSelectedRow(int i)
    {
        selectedRow = i;
    }

    private String getFunctionName()
    {
        return functionName;
    }

    /**
     * Gives listener classes access to the private close handler.
     */
    static void handleWindowEvent(SelectArgumentsDialog dialog, WindowEvent windowevent)
    {
        dialog.onWindowClose(windowevent);
    }

    private JList functionList;
    private JScrollPane argumentsScroll;
    private int argIndex;
    private int selectedRow;
    private CalcSheetView calcView;
    private JLabel nameLabel;
    private FunctionInfo function;
    private String functionName;
}
