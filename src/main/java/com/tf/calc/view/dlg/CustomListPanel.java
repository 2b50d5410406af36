package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.CustomListPreferences;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;

/** 
 * CustomList panel of OptionDialog.
 */
public class CustomListPanel implements ListSelectionListener, ActionListener {
    /* UI components */
    JList list;
    JTextArea entryTextArea;
    JButton addButton;
    JButton deleteButton;

    String[] items;
    // Model for the list.
    DefaultListModel listModel = new DefaultListModel();
    OptionDialog resources;
    CalcSheetView view;
    JPanel panel;

    // DataController provides the items this list shows.
    private AutoFill dataController;
    // The first item ("New User-defined List") and the built-in lists are default items.
    // The built-in lists can not be edited or deleted.
    private int defaultItemCount;

    /** 
     * Make the panel.
     * @param view  the sheet view.
     * @param dlg   the dialog that provides the components of this panel.
     * @param cont  the data controller of the lists.
     * @param panel list panel.
     */
    public CustomListPanel(CalcSheetView view, OptionDialog dlg, AutoFill cont, JPanel panel) {
        this.view = view;
        this.resources = dlg;
        this.panel = panel;

        // bindComponents must run first: setupList and valueChanged use the list, text area and
        // buttons it assigns.
        bindComponents();
        dataController = cont;
        // Default items are the "new list" entry plus every built-in list. With 4 built-in lists
        // this is 5, so indices 0-4 are defaults and user lists start at 5.
        defaultItemCount = dataController.getDefaultLists().length + 1;
        loadItems();
        setupList();
    }

    /**
     * Delegate initialize components.
     */
    private void bindComponents() {
        JPanel mainPanel = (JPanel)panel.getComponent(0);

        // CustomList area
        JScrollPane sp = (JScrollPane)mainPanel.getComponent(1);
        list = (JList)resources.getControl("IDC_OPTIONS_CUSTOMLIST_CUSTOMLIST_LIST");
        sp.setViewportView(list);

        // new entry area
        entryTextArea = (JTextArea)resources.getControl("IDC_OPTIONS_CUSTOMLIST_ENTRY_TEXT");

        // Add, Delete button
        addButton = (JButton)resources.getControl("IDC_OPTIONS_CUSTOMLIST_ADD");
        deleteButton = (JButton)resources.getControl("IDC_OPTIONS_CUSTOMLIST_DELETE");
    }

    /**
     * Add items to the list model.
     */
    final void loadItems() {
        // Add the default item; However, it does not appear in the text component as name of the item.
        listModel.addElement(CalcStrings.getString("ID_DATA_NEW_USER_DEFINED_LIST"));

        //From the dataController, add the default items; these items appear in the text component.
        String[] savedList = dataController.getDefaultLists();
        for (int i = 0; i < savedList.length; i++) {
            listModel.addElement(savedList[i]);
        }

        // Get the user-defined list from the user preference.
        String[] prefList = CustomListPreferences.getLists();
        // Preferences may hold no lists. Null entries and names already shown, such as a copy of a
        // built-in list, are skipped.
        if (prefList != null) {
            for (int i = 0; i < prefList.length; i++) {
                if (prefList[i] != null && !listModel.contains(prefList[i])) {
                    listModel.addElement(prefList[i]);
                }
            }
        }

        // Set the user-defined lists as data of the data controller.
        dataController.setUserLists(prefList);
    }

    /**
     * Add current list items to user preference.
     */
    final void saveItems() {
        // get the user-defined items except for the default items.
        String[] customList = new String[listModel.size() - defaultItemCount];

        // The array holds only the entries from defaultItemCount on. A model of 7 entries with 5
        // defaults saves 2.
        int index = 0;
        for (int i = defaultItemCount; i < listModel.size(); i++) {
            customList[index++] = (String)listModel.elementAt(i);
        }
        // Remove the user-defined items in user-preference.
        CustomListPreferences.clearLists();

        // Save the user-defined items to user-preference.
        for (int i = 0; i < customList.length; i++) {
            // Lists are re-added in display order after the clear, so lists deleted in the panel
            // do not come back.
            CustomListPreferences.addList(customList[i]);
        }

        // Make sure that data in data controller is the same to data in user-preference.
        dataController.setUserLists(CustomListPreferences.getLists());
    }

    /**
     * Delegate initialize the list.
     */
    private final void setupList() {
        list.setModel(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is registered before the first selection, so selecting index 0 sets the
        // initial enabled state of the buttons and text area.
        list.addListSelectionListener(this);
        list.setSelectedIndex(0);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        
        // for line wrapping
        entryTextArea.setLineWrap(true);
        entryTextArea.setWrapStyleWord(true);
    }

    /**
     * When the selection of the list is changed, update text area of new entry and buttons.
     * Activate or inactivate the buttons depending on the selected item (if it is default item or not).
     *
     * @param e the list selection event
     */
    public final void valueChanged(ListSelectionEvent e) {
        if (list.getModel().getSize() > 0) {
            String item = (String)list.getSelectedValue();
            int position = list.getSelectedIndex();

            // The index is -1 while the selection is cleared, for example during a removal;
            // nothing is updated then.
            if (position != -1) {
                // The "new list" entry and user lists can be edited. Built-in lists (1 to
                // defaultItemCount - 1) are read-only.
                if (position == 0 || position >= defaultItemCount) {
                    entryTextArea.setEnabled(true);
                    addButton.setEnabled(true);
                } else {
                    entryTextArea.setEnabled(false);
                    addButton.setEnabled(false);
                }

                // Only user lists can be deleted.
                if (position >= defaultItemCount) {
                    deleteButton.setEnabled(true);
                } else {
                    deleteButton.setEnabled(false);
                }

                // Items are stored comma-separated and edited one entry per line: "a,b,c" shows as
                // three lines.
                String formatedItem = item.replace(',', '\n');
                if (position == 0) {
                    // When the first item is selected, make sure the entryTextArea is selected.
                    entryTextArea.setText("");
                    entryTextArea.requestFocus();

                } else {
                    entryTextArea.setText(formatedItem);
                }
            }
        }
    }

    /**
     * Handle the Add/Delete button actions.
     * @param ae the button action event
     */
    public final void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == addButton) {
            int listSize = listModel.getSize();
            String newItem = readEntry();
            if (newItem != null) {
                // When the first item is selected, add the new item to listModel, 
                // otherwise it replaces the selected item of listModel.
                if (list.getSelectedIndex() == 0) {
                    // Adding a list that already exists only clears the text; nothing is added.
                    if (containsItem(newItem)) {
                        entryTextArea.setText("");
                        return;
                    }

                    // Add to the end of list and make it selected 
                    listModel.addElement(newItem);
                    // listSize was read before the add, so it is the index of the new element.
                    list.setSelectedIndex(listSize);
                    list.ensureIndexIsVisible(listSize);

                } else {
                    // The edit is ignored when the text matches any item, including the selected
                    // item unchanged.
                    if (containsItem(newItem)) {
                        return;
                    }
                    listModel.setElementAt(newItem, list.getSelectedIndex());
                }
            } else {
                // For an empty entry, or one starting with a line break, focus returns to the text
                // area.
                entryTextArea.requestFocus();
            }
        } else if (source == deleteButton) {
            if (MessageUtil.showConfirm("ID_MSG_CUSTOMLIST_DELETE", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
	            // Delete is enabled only when a user list is selected, so the index is never a
	            // default item.
	            int index = list.getSelectedIndex();
	            listModel.removeElementAt(index);
	            // Set the first item selected after deleting an item.
	            list.setSelectedIndex(0);
            }
        }
    }

    /**
     * Returns boolean value if the given item is contained in the current list.
     */
    private final boolean containsItem(String item) {
        for (int i = 0; i < listModel.getSize(); i++) {
            // Match is exact and case-sensitive on the whole comma-joined string.
            if (item.equals(listModel.getElementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null if the text area is empty or starts with a new line. Otherwise replaces
     * the new line characters with commas to change to the valid format.
     */
    private final String readEntry() {
        String newSeqString = entryTextArea.getText();
        String result = "";

        // return null for invalid items.
        if (newSeqString.equals("") || newSeqString.startsWith("\n")) {
            return null;
        } else {
            //replace '\n' with ','
            StringTokenizer st = new StringTokenizer(newSeqString, "\n");
            // StringTokenizer drops empty tokens, so blank lines in the middle or at the end
            // vanish: "a\n\nb\n" becomes "a,b".
            while (st.hasMoreTokens()) {
                result += st.nextToken();
                // A comma goes only between entries, never after the last one.
                if (st.hasMoreElements()) {
                    result += ",";
                }
            }
            return result;
        }
    }
}
