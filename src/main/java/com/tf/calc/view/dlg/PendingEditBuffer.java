/*
 * Collects conditional-format rule edits per sheet until commit applies them to the document as
 * one undoable step. Each map is keyed by sheet index, where -1 means whichever sheet is current
 * when the index is resolved. Callers register the editable list for a sheet with putLists, record
 * changes with addInsert, addUpdate and discardEdit, then call commit. commit applies removals
 * first, then updates, then inserts, releases the edits, and empties all four maps.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.RuleDeleteEdit;
import com.tf.calc.view.undo.RuleInsertEdit;
import com.tf.calc.view.undo.RuleUpdateEdit;
import com.tf.calc.view.undo.UndoCompoundEdit;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.ConditionalFormats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Buffers pending edits to the rules of the sheets until they are committed. Edit in this context means any change in
 * status to a rule in the rule list. This includes creation, modification and deletion of rules.
 */
class PendingEditBuffer {
    Map cellEdits;   // keys: sheet indexes (Integer), values: List of CellEdits whose rules are added on commit
    Map discardedEdits; // keys: sheet indexes (Integer), values: List of discarded CellEdits whose rules are removed on commit
    Map updateEdits; // keys: sheet indexes (Integer), values: List of CellEdits for all cell edits that are updates (not new) for given sheet
    Map listsByIndex; // keys: sheet indexes (Integer), values: List registered for given sheet 
    final CalcSheetOwner owner;
    
    PendingEditBuffer(CalcSheetOwner owner) {
        this.owner = owner;
        cellEdits = new HashMap();
        discardedEdits = new HashMap();
        updateEdits = new HashMap();
        listsByIndex = new HashMap();
    }
    
    void putLists(int sheetIndex, List rules) {
        listsByIndex.put(sheetIndex, rules);
    }
    
    List getLists(int sheetIndex) {
        return (List) listsByIndex.get(sheetIndex);
    }
    
    /**
     * Returns the list for the index, creating and storing an empty one if none exists, so callers
     * always get a non-null list.
     */
    private List getOrCreate(Map map, int index) {
        List list = (List) map.get(index);
        if (list == null) {
            list = new ArrayList();
            map.put(index, list);
        }
        return list;
    }
    
    void addUpdate(int sheetIndex, CellEdit pending) {
        
        // An edit already queued as an insert is skipped, because the insert path applies it on
        // commit. An edit already in the update list is not added twice.
        List pendingList = getOrCreate(cellEdits, sheetIndex);
        if (pendingList != null && pendingList.indexOf(pending) > -1) {
            return;
        }
        
        List updateList = getOrCreate(updateEdits, sheetIndex);
        if (updateList.indexOf(pending) == -1) {
            updateList.add(pending);
        }
    }
    
    void addInsert(int sheetIndex, CellEdit pending) {        
        List pendingList = getOrCreate(cellEdits, sheetIndex);
        
        if (pendingList.indexOf(pending) == -1) {
            pendingList.add(pending);
        }
    }
    
    void discardEdit(int sheetIndex, CellEdit cellEdit) {
        // The edit is dropped from the registered list under the index as passed, before -1 is
        // mapped to the current sheet.
        List existingList = getOrCreate(listsByIndex, sheetIndex);
        existingList.remove(cellEdit);
        
        if (sheetIndex == -1) {
            sheetIndex = CalcSheetOwner.getCurrentSheetIndex(owner);
        }
        
        List pendingList = getOrCreate(cellEdits, sheetIndex);
        if (pendingList != null) {
            int plIndex = pendingList.indexOf(cellEdit);
            if (plIndex > -1) {
                pendingList.remove(plIndex);
            }
        }
        
        List updateList = getOrCreate(updateEdits, sheetIndex);
        if (updateList != null) {
            // make sure this edit is not in the update list.
            int ulIndex = updateList.indexOf(cellEdit);
            if (ulIndex > -1) {
                updateList.remove(ulIndex);
            }
        }
        
        List discardedList = getOrCreate(discardedEdits, sheetIndex);
        if (discardedList.indexOf(cellEdit) == -1) {
            // remember as cancelled new edit. This makes sure the corresponding
            // rule is finally removed from the sheet.
            discardedList.add(cellEdit);
        }
        // Release happens now, but commit still calls getRule on this edit when it removes the
        // rule from the sheet.
        cellEdit.release();
    }
    
    List getCellEdits(int sheetIndex) {
        return (List) cellEdits.get(sheetIndex);
    }
    
    List getUpdates(int sheetIndex) {
        return (List) updateEdits.get(sheetIndex);
    }
    
    void commit() {
        UndoCompoundEdit ue = new UndoCompoundEdit();
        CalcDocument book = owner.getParentFrame().getBook();
        CalcBookView bookView = (CalcBookView) owner.getParentFrame().getBookView();
        
        // Removals run before updates and inserts, so a discarded rule is already gone from the
        // table when the later phases look up indexes.
        Iterator iter = discardedEdits.keySet().iterator();
        while (iter.hasNext()) {
            Integer sheetIndex = (Integer) iter.next();
            List discardedList = (List) discardedEdits.get(sheetIndex);
            if (discardedList != null && discardedList.size() > 0) {
                for (int i = 0; i < discardedList.size(); i++) {
                    CellEdit edit = (CellEdit) discardedList.get(i);
                    Integer k = sheetIndex;

                    // sheet index -1 stands for the current sheet
                    if (k.intValue() == -1) {
                        k = CalcSheetOwner.getCurrentSheetIndex(owner);
                    }
                    
                    // A rule that never reached the sheet (a discarded new rule) records no undo.
                    if (book.getSheet(k).getConditionalFormats().remove(edit.getRule()))
                    ue.addEdit(new RuleDeleteEdit(bookView, book.getSheet(k), edit.getRule()));
                }
            }
        }

        iter = updateEdits.keySet().iterator();
        while (iter.hasNext()) {
            Integer sheetIndex = (Integer) iter.next();
            List pending = (List) updateEdits.get(sheetIndex);
            if (pending != null && pending.size() > 0) {
                boolean tbc = false; 
    
                Integer k = sheetIndex;
                
                if (k.intValue() == -1) {
                    k = CalcSheetOwner.getCurrentSheetIndex(owner);
                }
                
                ConditionalFormats table = book.getSheet(k).getConditionalFormats();
                for (int i = 0; i < pending.size(); i++) {
                    CellEdit edit = (CellEdit) pending.get(i);
                    edit.apply();
                    CellRule newRule = edit.getRule();
    
                    CellRule oldRule = edit.getOriginalRule();
                    if (oldRule == null) {
                        tbc = true;
                    } else {
                        // The index is taken before the table changes, so the undo record holds
                        // the old rule's position.
                        int index = table.indexOf(oldRule);

                        ue.addEdit(new RuleUpdateEdit(bookView, 
                                book.getSheet(k), index, oldRule, newRule));
                        
                        // When the sort key is unchanged, the new rule takes the old rule's slot.
                        // When the key changed, the old rule is removed, the new one is added, and
                        // the sheet's table is flagged for a single sort after all its updates. A
                        // null original rule also only sets the flag.
                        if (newRule.getSortKey() == oldRule.getSortKey()) {
                            table.set(index, newRule);
                        } else {
                            tbc = true;
                            table.remove(oldRule);
                            table.add(newRule, false);
                        }
                    }
                }
                
                if (tbc) {
                    table.sort();
                }
            }
        }

        iter = cellEdits.keySet().iterator();
        while (iter.hasNext()) {
            Integer sheetIndex = (Integer) iter.next();
            List edits = (List) cellEdits.get(sheetIndex);
            
            if (edits != null && edits.size() > 0) {
                
                Integer k = sheetIndex;
                
                if (k.intValue() == -1) {
                    k = CalcSheetOwner.getCurrentSheetIndex(owner);
                }
                
                ConditionalFormats table = book.getSheet(k).getConditionalFormats();
                for (int i = 0; i < edits.size(); i++) {
                    CellEdit edit = (CellEdit) edits.get(i);
                    edit.apply();
                    CellRule newRule = edit.getRule();

                    // Each insert is recorded for undo, added to the table and released. The table
                    // is sorted once per sheet, after all of that sheet's inserts.
                    ue.addEdit(new RuleInsertEdit(bookView, book.getSheet(k), newRule));

                    table.add(edit.getRule(), false);
                    edit.release();
                }
                table.sort();
            }
        }
        // Queued edits are dropped once applied. The registered lists are then released and
        // cleared, so the buffer is empty after commit.
        cellEdits.clear();
        updateEdits.clear();
        discardedEdits.clear();
        
        iter = listsByIndex.keySet().iterator();
        while (iter.hasNext()) {
            Integer sheetIndex = (Integer) iter.next();
            List edits = (List) listsByIndex.get(sheetIndex);
            if (edits != null) {
                Iterator iter2 = edits.iterator();
                while (iter2.hasNext()) {
                    CellEdit edit = (CellEdit) iter2.next();
                    edit.release();
                }
            }
        }
        listsByIndex.clear();
        
        // The compound edit is closed and added to the undo history only if it holds at least one
        // edit; a commit with no changes still updates the view.
        ue.end();
        if (ue.getEditCount() > 0) {
            bookView.addUndoEdit(ue);
            bookView.repaint();
        }
        
    	bookView.updateView();
    }
}
