/*
 * Loads item records and routes from a data stream, then runs a stack of item indices whose top
 * item has a small state machine driven by tick. The request methods (moveTo, push, replace,
 * scheduleTouch, and applyEffect's pop) only record a pending mode and value; tick applies that
 * request once the top item is idle, first running the item's exit action if it has one. Item
 * states are 0 idle, 1 entering, 2 exiting, 3 playing a clip and 4 parked, while count is the
 * animation position that tick advances toward playback's limit. Input is matched against packed
 * effects on the current route entry and item, and paint draws the stack bottom to top. The view
 * field is left null by the constructor, and pushItem, pop and tick all dereference it, so it has
 * to be set before any of them run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NavigationStack
{
	// 11 ints per item: type, route index, count, state, action, then six packed effects
	private int[] itemRecords;
	/**
	 * One row per route: [0] entry count, [1] cursor, [2] kind, [3] wrap flag, then four ints per
	 * entry: the item id at offset 0 and three packed effects.
	 */
	public int[][] routeTable;
	public BaseScreen view;
	public AppContext playback;
	public short stackSize;
	/**
	 * Fixed at eight slots; pushItem does no bounds check, so more than seven pushes over the sentinel
	 * overflow the array.
	 */
	private short[] stack;
	/**
	 * Pending request: 0 none, 1 clear the stack and push, 2 push, 3 pop, 4 replace the top, 5
	 * touch.
	 */
	public int mode;
	/**
	 * Target item for modes 1, 2 and 4, or the y coordinate for mode 5.
	 */
	private int pendingValue;
	private int pendingX;
	/**
	 * Offscreen copy of every stack item except the top; it is redrawn only when dirty, which
	 * pushItem and pop set.
	 */
	private Image buffer;
	private boolean dirty;
	public boolean buffered;
	/**
	 * Countdown shared by actions -4 and -5; setItemAction sets it to 500 and tick subtracts
	 * delta.
	 */
	private int timer;
	public int currentIndex;

	public NavigationStack()
	{
	}

	public NavigationStack(final DataInputStream stream, final AppContext appContext)
	{
		itemRecords = null;
		routeTable = null;
		view = null;
		playback = null;
		stackSize = 0;
		stack = new short[8];
		pendingValue = -1;
		pendingX = -1;
		currentIndex = 0;
		playback = appContext;
		currentIndex = -1;
		// Sentinel bottom entry: getItemType(-1) reads offset -11, gets -1, so drawItem draws
		// nothing for it.
		stack[0] = -1;
		stackSize = 1;
		mode = 0;
		readData(stream);
	}

	public final void pushItem(final int index)
	{
		stack[stackSize++] = (short)index;
		currentIndex = index;
		view.selectItem(index);
		dirty = true;
	}

	/**
	 * Emptying the stack clears currentIndex to -1; otherwise the new top is reselected in the
	 * view.
	 */
	private void pop()
	{
		--stackSize;
		if(stackSize > 0)
		{
			currentIndex = stack[stackSize - 1];
			view.selectItem(currentIndex);
		}
		else
		{
			currentIndex = -1;
		}
		dirty = true;
	}

	/**
	 * Removes the sentinel as well, leaving stackSize 0, so the next pushItem writes slot 0.
	 */
	public final void popAll()
	{
		while(stackSize > 0)
		{
			pop();
		}
	}

	private void applyPending()
	{
		final int pendingValue = this.pendingValue;
		final int mode = this.mode;
		// Mode is cleared before the switch, so a request raised by the calls below stays pending
		// instead of being wiped.
		this.mode = 0;
		switch(mode)
		{
			case 1:
				{
					popAll();
					pushItem(pendingValue);
					// Repeated after pushItem; pushItem already sets it, so this only matters if
					// selectItem changes currentIndex.
					currentIndex = pendingValue;
					playback.beginStep();
					playback.endStep();
					view.showItem(pendingValue);
					updateItem(pendingValue);
					break;
				}
			case 5:
				{
					GameScreen.setTouchPoint(pendingX, pendingValue);
					break;
				}
			case 2:
				{
					pushItem(pendingValue);
					view.showItem(pendingValue);
					updateItem(pendingValue);
					break;
				}
			case 3:
				{
					pop();
					break;
				}
			case 4:
				{
					pop();
					pushItem(pendingValue);
					view.showItem(pendingValue);
					updateItem(pendingValue);
					break;
				}
		}
	}

	/**
	 * Reading state for currentIndex -1 gives -1 and the action read gives -1, so with an empty
	 * top tick changes nothing.
	 */
	public final void tick(final int delta)
	{
		playback.advanceMarker(delta);
		playback.wrapMarker(delta);
		final int currentIndex = this.currentIndex;
		final int itemState;
		if((itemState = getItemState(currentIndex)) == 0)
		{
			if(mode == 0)
			{
				return;
			}
			if(view.isMessageVisible())
			{
				// An idle item with a message showing is parked in state 4, and the request is
				// held until the state is cleared.
				setItemState(currentIndex, 4);
				return;
			}
			// A plain push skips the exit action and applies at once.
			if(mode == 2)
			{
				applyPending();
				return;
			}
			final int itemType = getItemType(currentIndex);
			int action = view.getExitAction(currentIndex);
			// Any action other than -4 or -5 needs a typed item whose limit is not -1; without one
			// the request applies immediately.
			if(action != -4 && action != -5 && (itemType == -1 || playback.getLimit(itemType, 0) == -1))
			{
				action = -1;
			}
			if(action == -1)
			{
				applyPending();
				return;
			}
			// State 2 runs the exit action; when its count or timer finishes, resolveState applies
			// the pending request.
			setItemState(currentIndex, 2);
			setItemAction(currentIndex, action);
		}
		else
		{
			if(itemState == 4)
			{
				return;
			}
			final int offset = currentIndex * 11 + 4;
			final int action = (offset >= 0 && offset < itemRecords.length) ? itemRecords[offset] : -1;
			final int itemType = getItemType(currentIndex);
			final int count = getItemCount(currentIndex);
			switch(action)
			{
				case -3:
					{
						final int remaining;
						// Counts down at twice delta: count 100 with delta 30 leaves 40, and the
						// next tick gives -20, so count is clamped to 0 and the state resolves.
						if((remaining = count - (delta << 1)) <= 0)
						{
							setItemCount(currentIndex, 0);
							resolveState();
							return;
						}
						setItemCount(currentIndex, remaining);
						return;
					}
				case -5:
					{
						timer -= delta;
						if(timer < 0)
						{
							resolveState();
							return;
						}
						return;
					}
				case -4:
					{
						timer -= delta;
						if(timer < 0)
						{
							resolveState();
							return;
						}
						return;
					}
				case -1:
					{
						setItemState(currentIndex, 0);
						return;
					}
				default:
					{
						// Counts up to the limit: limit 100, count 90, delta 15 gives 105, so
						// count is clamped to 100 and the state resolves.
						final int limit = playback.getLimit(itemType, count);
						if(count + delta >= limit)
						{
							setItemCount(currentIndex, limit);
							resolveState();
							return;
						}
						setItemCount(currentIndex, count + delta);
						break;
					}
			}
		}
	}

	/**
	 * Starts a newly shown item: an untyped item is entered at once, one with no action or no
	 * limit jumps to its end count and is entered, and otherwise it goes to state 1 so tick
	 * animates it.
	 */
	public final void updateItem(final int item)
	{
		final int itemType = getItemType(item);
		int action = view.getItemAction(item);
		final int limit = (itemType != -1) ? playback.getLimit(itemType, 0) : -1;
		if(itemType == -1)
		{
			enterItem(item);
		}
		else if(action == -1 || limit == -1)
		{
			if(limit == -1)
			{
				setItemCount(item, 0);
				action = -1;
			}
			else
			{
				setItemCount(item, limit);
			}
			enterItem(item);
		}
		else
		{
			setItemState(item, 1);
		}
		// Runs after enterItem, so action -3 or -2 overrides any count stepRoute set during entry.
		setItemAction(item, action);
	}

	/**
	 * A clip whose start is -1 is treated as no clip; otherwise state 3 counts from the clip start
	 * up to the limit, and resolveState then returns the item to idle.
	 */
	public final void playTransition(int clip)
	{
		final int currentIndex = this.currentIndex;
		final int itemType = getItemType(currentIndex);
		int clipStart = 0;
		if(clip >= 0)
		{
			clipStart = playback.getClipStart(itemType, clip);
		}
		if(clipStart == -1)
		{
			clip = -1;
		}
		setItemAction(currentIndex, clip);
		if(clip != -1)
		{
			setItemState(currentIndex, 3);
			setItemCount(currentIndex, clipStart);
		}
	}

	/**
	 * Effects with trigger 8 on the current item fire before the state switch; the switch reads
	 * the state again afterwards.
	 */
	private void resolveState()
	{
		final int[] itemRecords = this.itemRecords;
		for(int effect, i = 0; i < 6; ++i)
		{
			if((byte)(effect = itemRecords[currentIndex * 11 + 5 + i]) == 8)
			{
				applyEffect(effect);
			}
		}
		final int currentIndex = this.currentIndex;
		switch(getItemState(currentIndex))
		{
			case 1:
				{
					enterItem(currentIndex);
					break;
				}
			case 2:
				{
					applyPending();
					break;
				}
			case 3:
				{
					setItemState(currentIndex, 0);
					moveToNeighbor();
					view.applyPendingCar();
					break;
				}
		}
	}

	private void enterItem(final int item)
	{
		setItemState(item, 0);
		view.stateChanged(item);
		moveToNeighbor();
	}

	public final void clearState()
	{
		setItemState(currentIndex, 0);
	}

	/**
	 * Draws frame count of the item's type across the full width and height; untyped items and the
	 * sentinel draw nothing.
	 */
	private void drawItem(final Graphics graphics, final int item, final int n2, final int width, final int height)
	{
		final int itemType = getItemType(item);
		final int count = getItemCount(item);
		if(itemType != -1)
		{
			playback.drawFrame(graphics, itemType, 0, 0, width, height, count);
		}
	}

	public final void paint(final Graphics graphics, final int x, final int y, final int width, final int height)
	{
		graphics.setColor(0);
		final Displayable instance = GameScreen.getInstance();
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.fillRect(0, 0, instance.getWidth(), instance.getHeight());
		final short stackSize = this.stackSize;
		final short[] stack = this.stack;
		Graphics bufferGraphics;
		if(buffered)
		{
			// The buffer is created once with the first width and height and reused after that;
			// the top item is drawn straight to the screen every call.
			if(dirty && stackSize > 1)
			{
				if(buffer == null)
				{
					buffer = Image.createImage(width, height);
				}
				GraphicsHelper.setTarget(bufferGraphics = buffer.getGraphics());
				for(int i = 0; i < stackSize - 1; ++i)
				{
					drawItem(bufferGraphics, stack[i], 0, width, height);
				}
				GraphicsHelper.setTarget(graphics);
				dirty = false;
			}
			if(stackSize > 1)
			{
				graphics.drawImage(buffer, 0, 0, 0);
			}
			drawItem(graphics, stack[stackSize - 1], 0, width, height);
		}
		else
		{
			for(int j = 0; j < stackSize; ++j)
			{
				drawItem(graphics, stack[j], 0, width, height);
			}
		}
	}

	/**
	 * input[0] and input[1] are passed to hitTest in swapped order, as touch and pressed. Route effects
	 * take priority over item effects, then route stepping.
	 */
	public final void handleInput(final int n, final int[] input)
	{
		if(isBusy())
		{
			return;
		}
		final BaseScreen currentScreen = GameScreen.getInstance().getCurrentScreen();
		final int[] itemRecords = this.itemRecords;
		final int pressed = input[1];
		final int touch = input[0];
		final int routeIndex;
		if((routeIndex = getRouteIndex()) != -1)
		{
			// Route entry effects are indices 1 to 3 of the entry at the cursor.
			for(int i = 0; i < 3; ++i)
			{
				final int effect = getRouteEntry(i + 1);
				if(testHit(currentScreen, effect, pressed, touch))
				{
					view.flashMessage();
					applyEffect(effect);
					return;
				}
			}
		}
		for(int j = 0; j < 6; ++j)
		{
			final int effect = itemRecords[currentIndex * 11 + 5 + j];
			if(testHit(currentScreen, effect, pressed, touch))
			{
				applyEffect(effect);
				return;
			}
		}
		if(routeIndex == -1)
		{
			return;
		}
		int step = 0;
		// The same masks testHit uses for triggers 2 and 1; routes of kind 2 use those for
		// triggers 4 and 3.
		int nextMask = 65600;
		int prevMask = 32784;
		if(routeTable[routeIndex][2] == 2)
		{
			nextMask = 16640;
			prevMask = 8196;
		}
		if(currentScreen.hitTest(pressed, touch, nextMask, 0))
		{
			step = 1;
		}
		else if(currentScreen.hitTest(pressed, touch, prevMask, 0))
		{
			step = -1;
		}
		if(step != 0)
		{
			GameScreen.getInstance().playSound(6);
			// readData sets the wrap flag to 1 for every route, so stepping wraps unless something
			// else changes it.
			stepRoute(step, routeTable[routeIndex][3] == 1);
		}
	}

	/**
	 * With currentIndex -1 the state reads -1, so an empty stack counts as busy and not idle.
	 */
	public final boolean isBusy()
	{
		return getItemState(currentIndex) != 0;
	}

	public final boolean isTouchPending()
	{
		return mode == 5;
	}

	public final boolean isIdle()
	{
		return getItemState(currentIndex) == 0 && mode == 0;
	}

	public final boolean contains(final short item)
	{
		final short stackSize = this.stackSize;
		final short[] stack = this.stack;
		int i = 0;
		while(i < stackSize)
		{
			if(stack[i] == item)
			{
				return true;
			}
			++i;
		}
		return false;
	}

	/**
	 * A request made while another is pending flushes the earlier one immediately, so the newer
	 * request is the one left waiting for tick.
	 */
	public final void moveTo(final int pendingValue)
	{
		if(mode != 0)
		{
			applyPending();
		}
		this.pendingValue = pendingValue;
		mode = 1;
	}

	public final void push(final int pendingValue)
	{
		if(mode != 0)
		{
			applyPending();
		}
		this.pendingValue = pendingValue;
		mode = 2;
	}

	public final void replace(final int pendingValue)
	{
		if(mode != 0)
		{
			applyPending();
		}
		this.pendingValue = pendingValue;
		mode = 4;
	}

	public final void scheduleTouch(final int x, final int y)
	{
		if(mode != 0)
		{
			applyPending();
		}
		mode = 5;
		this.pendingX = x;
		this.pendingValue = y;
	}

	/**
	 * Record getters return -1 for any index outside the records, including -1.
	 */
	public final int getItemType(final int item)
	{
		final int offset;
		if((offset = item * 11) >= 0 && offset < itemRecords.length)
		{
			return itemRecords[offset];
		}
		return -1;
	}

	public final int getItemParam(final int item)
	{
		final int offset;
		if((offset = item * 11 + 1) >= 0 && offset < itemRecords.length)
		{
			return itemRecords[offset];
		}
		return -1;
	}

	private int getItemCount(final int item)
	{
		final int offset;
		if((offset = item * 11 + 2) >= 0 && offset < itemRecords.length)
		{
			return itemRecords[offset];
		}
		return -1;
	}

	private void setItemCount(final int item, final int value)
	{
		final int offset;
		if((offset = item * 11 + 2) >= 0 && offset < itemRecords.length)
		{
			itemRecords[offset] = value;
		}
	}

	private int getItemState(final int item)
	{
		final int offset;
		if((offset = item * 11 + 3) >= 0 && offset < itemRecords.length)
		{
			return itemRecords[offset];
		}
		return -1;
	}

	private void setItemState(final int item, final int value)
	{
		final int offset;
		if((offset = item * 11 + 3) >= 0 && offset < itemRecords.length)
		{
			itemRecords[offset] = value;
		}
	}

	/**
	 * Unlike the setters above, this writes without a range check, so item must be a valid index.
	 */
	private void setItemAction(final int item, final int action)
	{
		itemRecords[item * 11 + 4] = action;
		final int itemType = getItemType(item);
		switch(action)
		{
			case -5:
				{
					timer = 500;
					break;
				}
			case -4:
				{
					timer = 500;
					break;
				}
			case -3:
				{
					setItemCount(item, playback.getLimit(itemType, 0));
					break;
				}
			case -2:
				{
					setItemCount(item, 0);
					break;
				}
		}
	}

	/**
	 * Reads slot n of the entry at the cursor: cursor 2 and n 1 read index 4 + 8 + 1 = 13.
	 */
	private int getRouteEntry(final int n)
	{
		final int routeIndex = getRouteIndex();
		return routeTable[routeIndex][4 + (routeTable[routeIndex][1] << 2) + n];
	}

	private int getRouteIndex()
	{
		return getItemParam(currentIndex);
	}

	/**
	 * Stepping back and then forward settles the cursor on the nearest passable entry at or after
	 * its current position, wrapping around the route.
	 */
	private void moveToNeighbor()
	{
		if(getItemParam(currentIndex) != -1)
		{
			stepRoute(-1, true);
			stepRoute(1, true);
			applyMarkers(7);
		}
	}

	/**
	 * Moves the cursor by step, skipping entries that are not passable. Without wrapping it stops at
	 * either end. If no entry is passable and wrapping is on, the loop never ends.
	 */
	private void stepRoute(final int step, final boolean wrap)
	{
		// Cursor and count are written only when a passable entry is found, since every early exit
		// returns.
		final int[] route = routeTable[getRouteIndex()];
		final int size = route[0];
		int cursor = route[1];
		int passable = 0;
		while(passable == 0)
		{
			if((cursor += step) >= size)
			{
				if(step <= 0 || !wrap)
				{
					return;
				}
				cursor = 0;
			}
			else if(cursor < 0)
			{
				if(step >= 0 || !wrap)
				{
					return;
				}
				cursor = size - 1;
			}
			passable = 1;
			if(!view.isItemEnabled(route[4 + (cursor << 2)]))
			{
				passable = 0;
			}
		}
		if(passable != 0)
		{
			routeTable[getRouteIndex()][1] = (short)cursor;
			final int currentIndex = this.currentIndex;
			final int itemType = getItemType(currentIndex);
			// Count becomes playback's rest count for this item type at the new cursor.
			setItemCount(currentIndex, playback.getRestCount(itemType, cursor));
			applyMarkers(7);
		}
	}

	/**
	 * Layout: item count byte, then per item a type short, a route-index short, an effect count
	 * byte and that many effects; then a route count byte, then per route a kind byte, an entry
	 * count byte and per entry an item short, an effect count byte and effects. Each effect is a
	 * trigger byte, an action byte and an argument short. Counts are signed bytes, and effect
	 * counts above 6 for items or 3 for entries write into the next record.
	 */
	private void readData(final DataInputStream dataInputStream)
	{
		try
		{
			final int[] itemRecords = new int[11 * dataInputStream.readByte()];
			for(int i = 0; i < itemRecords.length; i += 11)
			{
				itemRecords[i] = NavigationStack.readShortSafe(dataInputStream);
				itemRecords[i + 1] = NavigationStack.readShortSafe(dataInputStream);
				final byte effectCount = dataInputStream.readByte();
				for(int j = 0; j < effectCount; ++j)
				{
					// Count, state and action, at offsets 2 to 4, are left at 0.
					itemRecords[i + j + 5] = packEffect(dataInputStream.readByte(), dataInputStream.readByte(), NavigationStack.readShortSafe(dataInputStream));
				}
				for(int k = effectCount; k < 6; ++k)
				{
					itemRecords[i + k + 5] = packEffect((byte)0, (byte)0, (short)0);
				}
			}
			this.itemRecords = itemRecords;
			final int[][] routeTable = new int[dataInputStream.readByte()][];
			for(int l = 0; l < routeTable.length; ++l)
			{
				final byte kind = dataInputStream.readByte();
				short entryCount;
				final int[] route = new int[4 + ((entryCount = dataInputStream.readByte()) << 2)];
				route[0] = entryCount;
				route[1] = 0;
				route[2] = kind;
				route[3] = 1;
				for(int entry = 4; entry < route.length; entry += 4)
				{
					route[entry] = NavigationStack.readShortSafe(dataInputStream);
					final byte effectCount = dataInputStream.readByte();
					for(int j = 0; j < effectCount; ++j)
					{
						route[entry + 1 + j] = packEffect(dataInputStream.readByte(), dataInputStream.readByte(), NavigationStack.readShortSafe(dataInputStream));
					}
					for(int k = effectCount; k < 3; ++k)
					{
						route[entry + 1 + k] = packEffect((byte)0, (byte)0, (short)0);
					}
				}
				routeTable[l] = route;
			}
			this.routeTable = routeTable;
		}
		catch(IOException ex)
		{
			// An IOException from a byte read clears both tables; failed short reads only yield -1
			// and parsing goes on.
			itemRecords = null;
			routeTable = null;
		}
	}

	private static short readShortSafe(final DataInputStream dataInputStream)
	{
		try
		{
			return dataInputStream.readShort();
		}
		catch(IOException ex)
		{
			return -1;
		}
	}

	/**
	 * Trigger goes in the low byte, action in the next byte and argument in the top half: trigger
	 * 1, action 2, argument 5 pack to 1 + 512 + 327680 = 328193. Empty slots pack to 0, which no
	 * trigger check matches.
	 */
	private static int packEffect(final byte trigger, final byte action, final short argument)
	{
		return (trigger & 0xFF) | action << 8 | argument << 16;
	}

	/**
	 * Fires the trigger-7 effects of the route entry at the cursor.
	 */
	private void applyMarkers(final int n)
	{
		for(int effect, i = 0; i < 3; ++i)
		{
			if((byte)(effect = getRouteEntry(i + 1)) == 7)
			{
				applyEffect(effect);
			}
		}
	}

	private void applyEffect(final int effect)
	{
		final byte trigger = (byte)effect;
		final byte action = (byte)(effect >> 8);
		// Arithmetic shift keeps the argument's sign.
		final int argument = effect >> 16;
		if(trigger == 5)
		{
			if(action != 5 && action != 14)
			{
				GameScreen.getInstance().playSound(4);
			}
		}
		else if(trigger == 6)
		{
			GameScreen.getInstance().playSound(5);
		}
		else if(((trigger == 2 || trigger == 1) && action == 1) || action == 6)
		{
			GameScreen.getInstance().playSound(6);
		}
		switch(action)
		{
			case 1:
				{
					moveTo(argument);
					break;
				}
			case 2:
				{
					push(argument);
					break;
				}
			case 4:
				{
					replace(argument);
					break;
				}
			case 3:
				{
					// Unlike the other requests, this overwrites any pending request without
					// applying it first.
					mode = 3;
					break;
				}
			default:
				{
					// The argument is narrowed to a short for the view.
					view.onCommand(action, (short)argument);
					break;
				}
		}
	}

	private static boolean testHit(final BaseScreen screen, final int effect, final int pressed, final int touch)
	{
		// Triggers 0, 7 and 8 return false, so empty slots and marker or resolve effects never
		// fire from input.
		switch((byte)effect)
		{
			case 3:
				{
					return screen.hitTest(pressed, touch, 8196, 0);
				}
			case 2:
				{
					return screen.hitTest(pressed, touch, 65600, 0);
				}
			case 1:
				{
					return screen.hitTest(pressed, touch, 32784, 0);
				}
			case 4:
				{
					return screen.hitTest(pressed, touch, 16640, 0);
				}
			case 5:
				{
					return screen.hitTest(pressed, touch, 4128, 1);
				}
			case 6:
				{
					return screen.hitTest(pressed, touch, 524288, 2);
				}
			default:
				{
					return false;
				}
		}
	}
}
