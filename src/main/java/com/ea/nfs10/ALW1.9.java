/*
 * Handles key and command input for a canvas that shows either a form of rich items or a simple
 * list, and edits form values through platform text boxes and lists. keyPressed moves a row
 * cursor, selectedIndex, and keeps it in step with each multi-part item's own 1-based part cursor.
 * When the cursor is in the multi-part rows and canScrollFrom declines a move, the key changes
 * displayMode instead. FIRE goes to openEditor, which either toggles flags in place or shows a
 * TextBox or List with this canvas as listener. commandAction then writes the result into the
 * focused item and shows the canvas again, so every editor returns here.
 */
package com.ea.nfs10;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Its static helpers take the outer instance to supply command labels and titles and to change the
 * current displayable.
 */
public class ALW1 extends MonkeyApp
{    
    
    /**
     * Canvas that owns all cursor state and is also the command listener for every editor it
     * opens, so editor results always come back through commandAction.
     */
    private class _Main extends Canvas implements Runnable,CommandListener
    {
        private MIDlet midlet;
        /**
         * Selects the input mode in keyPressed: 1 is form navigation over rich items, 2 to 18
         * share the list navigation over items, and any other value ignores keys.
         */
        private int state;
        /**
         * Row cursor in form mode: rows below itemCount are plain rows, and rows from itemCount to
         * itemCount2 - 1 are the parts of the multi-part rich items, laid out one after another in
         * richItems order.
         */
        private int selectedIndex;
        /**
         * Copy of selectedIndex taken at the start of keyPressed, so the method can tell whether a
         * repaint is needed.
         */
        private int lastSelectedIndex;
        /**
         * Number of plain rows before the first multi-part row; selectedIndex >= itemCount means
         * the cursor is inside a rich item.
         */
        private int itemCount;
        /**
         * Total row count in form mode; forward moves stop at itemCount2 - 1.
         */
        private int itemCount2;
        private static final int STATE_NONE = 0;
        private static final int STATE_FORM = 1;
        private static final int ROW_COUNT = 10;
        private static final int STATE_TEXT = 2;
        private static final int ITEM_INPUT = 9;
        /**
         * While non-null, commandAction treats every command as ending a text entry and reports it
         * through navigate instead of editing a rich item.
         */
        private TextBox textBox;
        /**
         * Compared by identity in commandAction to tell acceptance of textBox apart from any other
         * command.
         */
        private Command textBoxOkCommand;
        private String caption;
        private int captionOffset;
        private Vector primaryLines;
        private Vector secondaryLines;
        /**
         * The scans over this vector stop at the first item with selectedIndex > 0 and treat it as
         * the focused item; an item's selectedIndex is its 1-based part cursor, with 0 meaning not
         * focused.
         */
        private Vector richItems;
        /**
         * In the list modes, lets flagCounter move along with the cursor keys.
         */
        private boolean dirty;
        /**
         * In the list modes, counts forward moves made while dirty; it is not lowered below zero,
         * and the star key resets it to zero.
         */
        private int flagCounter;
        /**
         * Raised and lowered by form navigation when the cursor is in the multi-part rows and
         * canScrollFrom returns false; keyPressed never lowers it below zero and raises it only
         * while atEnd is false.
         */
        private int displayMode;
        /**
         * When true, stops keyPressed from increasing displayMode or flagCounter.
         */
        private boolean atEnd;
        /**
         * When true, moving up out of the multi-part rows is undone, so the cursor stays on the
         * first multi-part row and that item keeps focus.
         */
        private boolean autoSelect;
        /**
         * While non-null, keyPressed ignores every key, including keys replayed by keyRepeated.
         */
        private String busyMessage;
        /**
         * Passed to navigate when FIRE in form mode finds nothing to edit.
         */
        private String footerText;
        /**
         * Entries of the list modes; keyPressed keeps selectedIndex between 0 and items.size() - 1
         * there.
         */
        private Vector items;

        /**
         * Opens an editor for the selected input item.
         * @return true if the selected item was handled; otherwise, false
         */
        private boolean openEditor()
        {
            // Only the first focused item is examined, because the final break leaves the loop
            // after it whatever its type. result therefore stays false when that item is not type
            // 9 or has an unhandled variant, and keyPressed then falls back to navigate.
            boolean result = false;

            for (int i = 0;i < richItems.size();i++)
            {
                RichItem item = (RichItem)richItems.elementAt(i);

                if (item.selectedIndex <= 0)
                {
                    continue;
                }

                if (item.type == 9)
                {
                    // Variants 1 and 4 edit the focused part's text, 2 and 3 toggle its flag, and
                    // 5 picks one flag from a list. texts and flags are indexed by the part cursor
                    // minus one, so part 1 uses entry 0.
                    switch (item.variant)
                    {
                    case 1:
                    case 4:
                    {
                        // open edit box for current row
                        TextBox commandBox;
                        
                        // Each box allows up to 100 characters and starts with the current text.
                        // Variant 4 masks the input, tag 2 limits it to digits and marks it
                        // sensitive, and every other case turns off predictive input.
                        if (item.variant == 4) {
                            commandBox = new TextBox(
                                ALW1.getFormEnterCmd(ALW1.this),
                                item.texts[item.selectedIndex-1],
                                100,TextField.PASSWORD);
                        } else if (item.tag == 2) {
                            commandBox = new TextBox(
                                ALW1.getFormEnterCmd(ALW1.this),
                                item.texts[item.selectedIndex-1],
                                100,TextField.SENSITIVE | TextField.NUMERIC);
                        } else {
                            commandBox = new TextBox(
                                ALW1.getFormEnterCmd(ALW1.this),
                                item.texts[item.selectedIndex-1],
                                100,TextField.NON_PREDICTIVE);
                        }

                        // Saving depends on the OK command type, which commandAction checks;
                        // Cancel only returns to the canvas. The box is not kept in textBox, so
                        // while textBox is null its commands reach the rich-item branch of
                        // commandAction.
                        commandBox.addCommand(new Command(ALW1.getOkCmd(ALW1.this),Command.OK,1));
                        commandBox.addCommand(new Command(ALW1.getCancelCmd(ALW1.this),Command.CANCEL,2));
                        commandBox.setCommandListener(this);

                        ALW1.showDisplayable(ALW1.this,commandBox);
                        result = true;
                        break;
                    }

                    case 2:
                    case 3:

                        // Variant 3 clears every flag first, so the test below always finds "0"
                        // and sets the chosen flag, leaving exactly one flag set. Variant 2
                        // toggles only the chosen flag: flags {"1","0"} with part 1 focused become
                        // {"0","0"}.
                        if (item.variant == 3)
                        {
                            // unset all combo flags
                            for (int j = 0;j < item.flags.length;j++)
                            {
                                item.flags[j] = "0";
                            }
                        }

                        if ("0".equals(item.flags[item.selectedIndex-1]))
                        {
                            // set the selected combo flag
                            item.flags[item.selectedIndex-1] = "1";
                        }
                        else
                        {
                            // unset the selected combo flag
                            item.flags[item.selectedIndex-1] = "0";
                        }

                        // The cursor does not move here, so keyPressed would not repaint on its
                        // own.
                        repaint();
                        result = true;
                        break;

                    case 5:
                    {
                        // open list box
                        List list = new List(
                            ALW1.getFormChooseCmd(ALW1.this),
                            List.IMPLICIT,
                            item.texts,
                            null);

                        // select current value
                        for (int j = 0;j < item.flags.length;j++)
                        {
                            // The list is built from texts, so entry j lines up with flags[j]. The
                            // first entry whose flag is "1" is highlighted; if none is set, the
                            // list keeps its default selection.
                            if ("1".equals(item.flags[j]))
                            {
                                list.setSelectedIndex(j,true);
                                break;
                            }
                        }

                        Command okCommand = new Command(ALW1.getOkCmd(ALW1.this),Command.OK,1);
                        
                        list.addCommand(okCommand);
                        list.addCommand(new Command(ALW1.getCancelCmd(ALW1.this),Command.CANCEL,2));
                        // Making OK the select command means picking an entry directly fires an
                        // OK-type command, which commandAction turns into the new flag.
                        list.setSelectCommand(okCommand);
                        list.setCommandListener(this);
                        ALW1.showDisplayable(ALW1.this,list);
                        result = true;
                        break;
                    }

                    default:
                        break;
                    }
                }

                break;
            }

            return result;
        }

        /**
         * Moves the cursor for the current state. It repaints at the end only when selectedIndex
         * changed or a step set changed, for example after a displayMode or flagCounter change;
         * flag moves repaint for themselves.
         */
        protected void keyPressed( int keyCode )
        {
            boolean changed = false;
            int gameAction = 0;

            if ( busyMessage != null ) {
                return;
            }

            lastSelectedIndex = selectedIndex;

            try
            {
                // getGameAction throws IllegalArgumentException for key codes that are not valid.
                // Such keys keep gameAction 0, so only the star checks in the default branches can
                // still act on them.
                gameAction = getGameAction( keyCode );
            }
            catch ( Exception e ) {}

            // A key code of -5 that maps to no game action is handled as FIRE.
            if ( gameAction == 0 && keyCode == -5 )
            {
                gameAction = FIRE;
            }

            // Every branch that finishes a key uses break states. The later blocks of case 1
            // therefore run only when the inner switch ends with break moveBack (the backward
            // step) or a plain break (the forward step).
            states:
            switch ( state )
            {
                case 1:

                    // UP and LEFT leave this block to move backwards
                    moveBack:
                    {
                        switch ( gameAction )
                        {
                            case UP:
                            {
                                // In the multi-part rows, a vertical key first asks canScrollFrom;
                                // when it declines and displayMode is above zero, the key only
                                // lowers displayMode.
                                if (selectedIndex >= itemCount && displayMode > 0 && !canScrollFrom(gameAction))
                                {
                                    displayMode--;
                                    changed = true;
                                    break states;
                                }

                                // Finds the focused item and records in valid whether a multi-part
                                // item comes before it. index is set only when the focused item is
                                // of type 5 or 7, whose parts move by column between items.
                                int index = -1;
                                boolean valid = true;
                                
                                for ( int i = 0;i < richItems.size();i++ )
                                {
                                    RichItem richItem = (RichItem)richItems.elementAt( i );
                                    
                                    if (richItem.selectedIndex <= 0)
                                    { 
                                        if (richItem.partCount > 0) { valid = false; }
                                        continue;
                                    }
                                    if (richItem.type == 5 || richItem.type == 7)
                                    {
                                        index = i;
                                    }
                                    
                                    break;
                                }
                                
                                if (index >= 0)
                                { 
                                    // When an earlier multi-part item exists, the cursor moves to
                                    // the nearest one. It keeps the column if that item is also
                                    // type 5 or 7, clamped to its partCount, and otherwise lands
                                    // on its last part. Example: earlier partCount 4 and focused
                                    // part 2 give a drop of 1 row to the focused item's first
                                    // part, then 4 - 2 + 1 = 3 more rows, ending on part 2 of the
                                    // earlier item.
                                    if (!valid)
                                    {
                                        // jump to the previous multi-part item
                                        for (int i = index - 1;i >= 0;i--)
                                        {
                                            RichItem richItem = (RichItem)richItems.elementAt( i );
                                            if (richItem.partCount > 0)
                                            {
                                                RichItem richItem2 = (RichItem)richItems.elementAt( index );
                                                selectedIndex -= richItem2.selectedIndex - 1;
                                                
                                                if (richItem.type != 5 && richItem.type != 7)
                                                {
                                                    richItem.selectedIndex = richItem.partCount;
                                                }
                                                else if (richItem2.selectedIndex > richItem.partCount)
                                                {
                                                    richItem.selectedIndex = richItem.partCount;
                                                }
                                                else
                                                {
                                                    richItem.selectedIndex = richItem2.selectedIndex;
                                                }
                                            
                                                selectedIndex -= richItem.partCount - richItem.selectedIndex + 1;
                                                richItem2.selectedIndex = 0;
                                                break;
                                            }
                                        }
                                        break states;
                                    }

                                    // This is the first multi-part item, so the cursor collapses
                                    // onto its first part and the shared backward step below
                                    // handles the move off it.
                                    RichItem richItem = (RichItem)richItems.elementAt( index );
                                    selectedIndex -= richItem.selectedIndex - 1;
                                    richItem.selectedIndex = 1;
                                }
                                break moveBack;
                            }

                            case LEFT:
                                break moveBack;

                            case RIGHT:
                                break;

                            case DOWN:
                            {
                                // Same check as for UP, but it only raises displayMode while atEnd
                                // is false.
                                if (selectedIndex >= itemCount && !atEnd && !canScrollFrom(gameAction))
                                {
                                    displayMode++;
                                    changed = true;
                                    break states;
                                }

                                int index = -1;

                                for ( int i = 0;i < richItems.size();i++ )
                                {
                                    RichItem richItem = (RichItem)richItems.elementAt( i );
                                    if (richItem.selectedIndex <= 0) { continue; }
                                    if (richItem.type == 5 || richItem.type == 7)
                                    {
                                        index = i;
                                    }
                                    break;
                                }

                                // From a type 5 or 7 item, DOWN jumps to the same column of the
                                // next multi-part item, or to its first part if that item is not
                                // type 5 or 7. Example: from part 2 of 3 to a type 5 item with
                                // partCount 2, adding 3 - 2 = 1 reaches the last part, then 2 more
                                // rows land on part 2. With no later multi-part item, nothing
                                // moves.
                                if (index >= 0)
                                {
                                    // jump to the next multi-part item
                                    for (int i = index + 1;i < richItems.size();i++)
                                    {
                                        RichItem richItem = (RichItem)richItems.elementAt( i );
                                        if (richItem.partCount > 0)
                                        {
                                            RichItem richItem2 = (RichItem)richItems.elementAt( index );
                                            selectedIndex += richItem2.partCount - richItem2.selectedIndex;

                                            if (richItem.type != 5 && richItem.type != 7)
                                            {
                                                richItem.selectedIndex = 1;
                                            }
                                            else if (richItem2.selectedIndex > richItem.partCount)
                                            {
                                                richItem.selectedIndex = richItem.partCount;
                                            }
                                            else
                                            {
                                                richItem.selectedIndex = richItem2.selectedIndex;
                                            }

                                            selectedIndex += richItem.selectedIndex;
                                            richItem2.selectedIndex = 0;
                                            break;
                                        }
                                    }
                                    break states;
                                }
                                // A focused item not of type 5 or 7, or no focused item, falls
                                // through to the one-row forward step.
                                break;
                            }

                            case FIRE:

                                // FIRE edits the focused item, or passes footerText to navigate
                                // when openEditor handled nothing.
                                if ( !openEditor() )
                                {
                                    navigate( 0,1,footerText );
                                }
                                break states;

                            default:
                                
                                // The star key removes focus from the first focused item and
                                // returns to the top of the form with displayMode 0; other
                                // unmapped keys do nothing.
                                if (keyCode == KEY_STAR)
                                {
                                    for (int i = 0;i < richItems.size();i++)
                                    {
                                        RichItem richItem = (RichItem)richItems.elementAt( i );
                                        if (richItem.selectedIndex > 0)
                                        {
                                            richItem.selectedIndex = 0;
                                            break;
                                        }
                                    }
                                     
                                    displayMode = 0;
                                    selectedIndex = 0;
                                }
                                break states;
                        }

                        // moving forwards (RIGHT or DOWN)
                        if (gameAction == RIGHT)
                        {
                            // On a focused variant 5 item, RIGHT moves the single set flag to the
                            // next entry and stays put on the last one. The repaint is needed
                            // because selectedIndex does not change.
                            boolean handled = false;

                            for (int i = 0;i < richItems.size();i++)
                            {
                                RichItem richItem = (RichItem)richItems.elementAt( i );
                                if (richItem.selectedIndex <= 0) { continue; }
                                
                                if (richItem.type == 9 && richItem.variant == 5)
                                {
                                    for (int j = 0;j < richItem.flags.length;j++)
                                    {
                                        if ("1".equals(richItem.flags[j]) && j < (richItem.flags.length - 1))
                                        {
                                            richItem.flags[j + 1] = "1";
                                            richItem.flags[j]     = "0";
                                            break;
                                        }
                                    }
                                    handled = true;
                                }
                                break;
                            }

                            if (handled)
                            {
                                repaint();
                                break states;
                            }
                        }

                        // RIGHT meets this scroll check for the first time here; DOWN repeats it
                        // with the same result.
                        if (selectedIndex >= itemCount && !atEnd && !canScrollFrom(gameAction))
                        {
                            displayMode++;
                            changed = true;
                            break states;
                        }

                        if ( selectedIndex < itemCount2 - 1 )
                        {
                            selectedIndex++;

                            if ( selectedIndex > itemCount - 1 )
                            {
                                // Walks the multi-part items in row order to find the one that
                                // holds the new row, advances its part cursor and clears any
                                // earlier item passed over. Example: with itemCount 3 and two
                                // items of partCount 2, moving from row 4 to 5 clears the first
                                // item (rows 3 and 4) and moves the second from part 0 to part 1.
                                int rowStart = itemCount;

                                for (int i = 0;i < richItems.size();i++)
                                {
                                    RichItem richItem = (RichItem)richItems.elementAt( i );
                                    if (richItem.partCount > 0)
                                    {
                                        if (selectedIndex < rowStart + richItem.partCount)
                                        {
                                            richItem.selectedIndex++;
                                            break;
                                        }

                                        if (richItem.selectedIndex > 0)
                                        {
                                            richItem.selectedIndex = 0;
                                        }

                                        rowStart += richItem.partCount;
                                    }
                                }
                            }
                        }
                        break states;
                    }

                    // moving backwards (UP or LEFT)
                    if (gameAction == LEFT)
                    {
                        // LEFT on a focused variant 5 item moves the set flag to the previous
                        // entry and stops at the first. The plain break below leaves the whole
                        // state switch.
                        boolean handled = false;

                        for (int i = 0;i < richItems.size();i++)
                        {
                            RichItem richItem = (RichItem)richItems.elementAt( i );
                            if (richItem.selectedIndex <= 0) { continue; }
                            
                            if (richItem.type == 9 && richItem.variant == 5)
                            {
                                for (int j = 0;j < richItem.flags.length;j++)
                                {
                                    if ("1".equals(richItem.flags[j]) && j > 0)
                                    {
                                        richItem.flags[j - 1] = "1";
                                        richItem.flags[j]     = "0";
                                        break;
                                    }
                                }
                                handled = true;
                            }
                            break;
                        }

                        if (handled)
                        {
                            repaint();
                            break;
                        }
                    }

                    // Reached by LEFT and by UP when UP made no jump; it mirrors the forward
                    // scroll check with displayMode going down.
                    if (selectedIndex >= itemCount && displayMode > 0 && !canScrollFrom(gameAction))
                    {
                        displayMode--;
                        changed = true;
                        break;
                    }

                    if ( selectedIndex > 0 )
                    {
                        selectedIndex--;

                        if ( selectedIndex > itemCount - 1 )
                        {
                            // Scans backwards from the last item. rowEnd is the last row of the
                            // current item, so that item covers rows rowEnd - partCount + 1 to
                            // rowEnd. Later items that still have focus are cleared, and
                            // leftMultiPart records whether the cleared item was type 5 or 7.
                            int rowEnd = itemCount2 - 1;
                            boolean leftMultiPart = false;

                            for (int i = richItems.size() - 1;i >= 0;i--)
                            {
                                RichItem richItem = (RichItem)richItems.elementAt( i );
                                if (richItem.partCount > 0)
                                {
                                    if (selectedIndex > rowEnd - richItem.partCount)
                                    {
                                        // With a part cursor above 1, the cursor just steps back
                                        // one part. Otherwise the item is being entered from
                                        // below: UP from a row that is not type 5 or 7 lands on
                                        // the first part of a type 5 or 7 item, moving
                                        // selectedIndex back by partCount - 1. Every other case
                                        // enters on the last part.
                                        if (richItem.selectedIndex > 1)
                                        {
                                            richItem.selectedIndex--;
                                            break;
                                        }

                                        if (gameAction != LEFT && (richItem.type == 5 || richItem.type == 7) && !leftMultiPart)
                                        {
                                            richItem.selectedIndex = 1;
                                            selectedIndex -= richItem.partCount - 1;
                                            break;
                                        }

                                        richItem.selectedIndex = richItem.partCount;
                                        break;
                                    }

                                    if (richItem.selectedIndex > 0)
                                    {
                                        richItem.selectedIndex = 0;
                                        leftMultiPart = richItem.type == 5 || richItem.type == 7;
                                    }

                                    rowEnd -= richItem.partCount;
                                }
                            }
                            break;
                        }

                        // The cursor has just left the multi-part rows for the last plain row.
                        if ( selectedIndex == itemCount - 1 )
                        {
                            if (autoSelect)
                            {
                                selectedIndex++;
                                break;
                            }

                            // Without autoSelect, the first focused multi-part item loses focus,
                            // so no item stays active while the cursor is on a plain row.
                            for (int i = 0;i < richItems.size();i++)
                            {
                                RichItem richItem = (RichItem)richItems.elementAt( i );
                                if (richItem.partCount > 0 && richItem.selectedIndex > 0)
                                {
                                    richItem.selectedIndex = 0;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                    
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:

                    // List modes move the cursor by one between 0 and items.size() - 1 with no
                    // wrap. With an empty items the upper bound is -1, so the cursor never
                    // advances.
                    switch ( gameAction )
                    {
                        case UP:
                        case LEFT:
                            
                            // Changing flagCounter sets changed so a repaint happens even when
                            // selectedIndex stays put, such as at either end of items.
                            if (dirty && flagCounter > 0)
                            {
                                changed = true;
                                flagCounter--;
                            }
                            
                            if (selectedIndex > 0)
                            {
                                selectedIndex--;
                            }    
                            
                            break;

                        case RIGHT:
                        case DOWN:
                            
                            if (dirty && !atEnd)
                            {
                                changed = true;
                                flagCounter++;
                            }
                            
                            if (selectedIndex < (items.size() - 1))
                            {
                                selectedIndex++;
                            }
                            
                            break;

                        case FIRE:

                           // FIRE reports through navigate with no footer text.
                           navigate(0,1,null);
                           break;
                                
                        default:
                            
                            // The star key resets both flagCounter and the cursor to zero.
                            if (keyCode == KEY_STAR)
                            {
                                flagCounter = 0;
                                selectedIndex   = 0;
                            }
                            break;
                    }
                    
                    break;

                default:
                    break;
            }

            if ( lastSelectedIndex != selectedIndex || changed )
            {
                repaint();
            }
        }

        /**
         * Only direction keys repeat, by replaying keyPressed, so a held FIRE or star key acts
         * once. The busyMessage check still applies through keyPressed.
         */
        protected void keyRepeated( int keyCode )
        {
            int gameAction = 0;

            try
            {
                gameAction = getGameAction( keyCode );
            }
            catch ( Exception e ) {}

            switch ( gameAction )
            {
                case LEFT:
                case UP:
                case RIGHT:
                case DOWN:
                    keyPressed( keyCode );
            }
        }

        public void commandAction( Command command,Displayable displayable )
        {
            // In text-entry mode, accepted is 1 only for textBoxOkCommand, after the entered text
            // goes to setInputText; any other command passes 0. The canvas is not shown again
            // here, leaving the next screen to navigate.
            if (textBox != null)
            {
                int accepted = 0;

                if (command == textBoxOkCommand)
                {
                    ALW1.setInputText(ALW1.this,textBox.getString());
                    accepted = 1;
                }

                navigate(0,accepted,null);
                return;
            }

            // Only OK-type commands change an item, so Cancel, or any other type, reaches the last
            // line and just shows the canvas again.
            if (command.getCommandType() == Command.OK)
            {
                if (displayable instanceof TextBox)
                {
                    TextBox box = (TextBox)displayable;

                    // store the edited text in the selected item
                    for (int i = 0;i < richItems.size();i++)
                    {
                        // The focused item is found the same way as in openEditor, which relies on
                        // focus not moving while the canvas is hidden. With part 2 focused, the
                        // text goes to texts[1].
                        RichItem item = (RichItem)richItems.elementAt(i);

                        if (item.selectedIndex > 0)
                        {
                            if (item.type == 9)
                            {
                                item.texts[item.selectedIndex-1] = box.getString();
                            }
                            break;
                        }
                    }

                    ALW1.showDisplayable(ALW1.this,this);
                    return;
                }

                if (displayable instanceof List)
                {
                    List list = (List)displayable;

                    // store the chosen entry as the only set flag
                    for (int i = 0;i < richItems.size();i++)
                    {
                        // Sets exactly one flag, the chosen entry: choosing entry 1 of three gives
                        // {"0","1","0"}. If getSelectedIndex returns -1, every flag is cleared.
                        RichItem item = (RichItem)richItems.elementAt(i);

                        if (item.selectedIndex > 0)
                        {
                            if (item.type == 9)
                            {
                                for (int j = 0;j < item.flags.length;j++)
                                {
                                    if (j == list.getSelectedIndex())
                                    {
                                        item.flags[j] = "1";
                                    }
                                    else
                                    {
                                        item.flags[j] = "0";
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Reached after a List OK and after every command that is not OK type.
            ALW1.showDisplayable(ALW1.this,this);
        }
    }

}
