package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A stack of item indices over a flat record table, with a one-slot pending navigation request
 * that is applied only once the current item has settled.
 */
public final class NavigationStack
{
	// 11 ints per item: type, route index, count, state, action, then six packed effects
	private int[] itemRecords;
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
	 * Pending request kind: 0 none, 1 reset to one item, 2 push, 3 pop, 4 replace top, 5 touch
	 * point.
	 */
	public int mode;
	private int pendingValue;
	private int pendingX;
	private Image buffer;
	private boolean dirty;
	public boolean buffered;
	private int timer;
	public int currentIndex;

	public NavigationStack()
	{
	}

	/**
	 * Slot 0 holds the sentinel -1, so the stack starts with size 1 and no current item.
	 */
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
		stack[0] = -1;
		stackSize = 1;
		mode = 0;
		// If reading fails, both tables are left null and every later record access throws.
		readData(stream);
	}

	public final void pushItem(final int index)
	{
		stack[stackSize++] = (short)index;
		currentIndex = index;
		view.selectItem(index);
		dirty = true;
	}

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

	public final void popAll()
	{
		while(stackSize > 0)
		{
			pop();
		}
	}

	/**
	 * Mode is cleared before dispatch so that the actions below may schedule a new request without
	 * it being overwritten.
	 */
	private void applyPending()
	{
		final int pendingValue = this.pendingValue;
		final int mode = this.mode;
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
	 * State 0 means the item is idle; while it is idle a pending request is applied, or first an
	 * exit action is started. State 4 waits for the view to stop animating.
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
			if(mode == 2)
			{
				applyPending();
				return;
			}
			final int currentIndex2 = currentIndex;
			final NavigationStack navigationStack;
			final int getItemType = (navigationStack = this).getItemType(currentIndex);
			int val = navigationStack.view.getExitAction(currentIndex);
			// The actions -4 and -5 always run; any other target is dropped when the item has no
			// type or the playback has no limit for it.
			if(val != -4 && val != -5 && (getItemType == -1 || navigationStack.playback.getLimit(getItemType, 0) == -1))
			{
				val = -1;
			}
			if(val == -1)
			{
				navigationStack.applyPending();
				return;
			}
			navigationStack.setItemState(currentIndex2, 2);
			navigationStack.setItemAction(currentIndex2, val);
		}
		else
		{
			if(itemState == 4)
			{
				return;
			}
			final NavigationStack navigationStack2 = this;
			// Slot 4 of the record holds the action, with -1 when the index is out of range.
			final int n = currentIndex * 11 + 4;
			final int get = (n >= 0 && n < navigationStack2.itemRecords.length) ? navigationStack2.itemRecords[n] : -1;
			final int getItemType2 = getItemType(currentIndex);
			final int getItemCount = getItemCount(currentIndex);
			switch(get)
			{
				case -3:
					{
						final int n2;
						// Action -3 counts down at twice the tick rate; for example, 300 with a
						// delta of 100 reaches 0 after two ticks.
						if((n2 = getItemCount - (delta << 1)) <= 0)
						{
							setItemCount(currentIndex, 0);
							resolveState();
							return;
						}
						setItemCount(currentIndex, n2);
						return;
					}
				case -5:
					{
						// Actions -4 and -5 wait out the 500 timer set in setItemAction.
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
						// Any other action counts up to the playback limit, clamped exactly to it
						// before the state is resolved.
						final int limit = playback.getLimit(getItemType2, getItemCount);
						if(getItemCount + delta >= limit)
						{
							setItemCount(currentIndex, limit);
							resolveState();
							return;
						}
						setItemCount(currentIndex, getItemCount + delta);
						break;
					}
			}
		}
	}

	/**
	 * Items with no type, no route or no limit are entered at once; otherwise the item goes into
	 * state 1 and animates toward its route target.
	 */
	public final void updateItem(final int n)
	{
		final int getItemType = getItemType(n);
		int findRoute = view.getItemAction(n);
		final int n2 = (getItemType != -1) ? playback.getLimit(getItemType, 0) : -1;
		if(getItemType == -1)
		{
			enterItem(n);
		}
		else if(findRoute == -1 || n2 == -1)
		{
			if(n2 == -1)
			{
				setItemCount(n, 0);
				findRoute = -1;
			}
			else
			{
				setItemCount(n, n2);
			}
			enterItem(n);
		}
		else
		{
			setItemState(n, 1);
		}
		setItemAction(n, findRoute);
	}

	public final void playTransition(int n)
	{
		final int currentIndex = this.currentIndex;
		final int getItemType = getItemType(currentIndex);
		int clipStart = 0;
		if(n >= 0)
		{
			clipStart = playback.getClipStart(getItemType, n);
		}
		if(clipStart == -1)
		{
			n = -1;
		}
		setItemAction(currentIndex, n);
		if(n != -1)
		{
			setItemState(currentIndex, 3);
			setItemCount(currentIndex, clipStart);
		}
	}

	/**
	 * Effects whose low byte is 8 run when an item finishes its animation, before the
	 * state-specific follow-up.
	 */
	private void resolveState()
	{
		final NavigationStack navigationStack = this;
		final int[] itemRecords = this.itemRecords;
		for(int get, i = 0; i < 6; ++i)
		{
			if((byte)(get = itemRecords[navigationStack.currentIndex * 11 + 5 + i]) == 8)
			{
				navigationStack.applyEffect(get);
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
					final NavigationStack navigationStack2 = this;
					setItemState(currentIndex, 0);
					navigationStack2.moveToNeighbor();
					navigationStack2.view.applyPendingCar();
					break;
				}
		}
	}

	private void enterItem(final int n)
	{
		setItemState(n, 0);
		view.stateChanged(n);
		moveToNeighbor();
	}

	public final void clearState()
	{
		setItemState(currentIndex, 0);
	}

	/**
	 * The n2 argument is not used; every item is drawn at the origin with the full size.
	 */
	private void drawItem(final Graphics graphics, final int n, final int n2, final int n3, final int n4)
	{
		final int getItemType = getItemType(n);
		final int getItemCount = getItemCount(n);
		if(getItemType != -1)
		{
			playback.drawFrame(graphics, getItemType, 0, 0, n3, n4, getItemCount);
		}
	}

	public final void paint(final Graphics graphics, final int n, final int n2, final int n3, final int n4)
	{
		graphics.setColor(0);
		final Displayable instance = GameScreen.getInstance();
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.fillRect(0, 0, instance.getWidth(), instance.getHeight());
		final short stackSize = this.stackSize;
		final short[] stack = this.stack;
		Graphics graphics2;
		// In buffered mode everything below the top item is cached in an offscreen image and
		// redrawn only when the stack changes.
		if(buffered)
		{
			if(dirty && stackSize > 1)
			{
				if(buffer == null)
				{
					// The buffer is created once at the first size; a later change in size does
					// not resize it.
					buffer = Image.createImage(n3, n4);
				}
				GraphicsHelper.setTarget(graphics2 = buffer.getGraphics());
				for(int i = 0; i < stackSize - 1; ++i)
				{
					drawItem(graphics2, stack[i], 0, n3, n4);
				}
				GraphicsHelper.setTarget(graphics);
				dirty = false;
			}
			if(stackSize > 1)
			{
				graphics.drawImage(buffer, 0, 0, 0);
			}
			drawItem(graphics, stack[stackSize - 1], 0, n3, n4);
		}
		else
		{
			for(int j = 0; j < stackSize; ++j)
			{
				drawItem(graphics, stack[j], 0, n3, n4);
			}
		}
	}

	/**
	 * array[0] and array[1] are passed to hitTest in swapped order, as n3 and n2. Route effects
	 * take priority over item effects, then route stepping.
	 */
	public final void handleInput(final int n, final int[] array)
	{
		if(isBusy())
		{
			return;
		}
		final BaseScreen currentScreen = GameScreen.getInstance().getCurrentScreen();
		final int[] itemRecords = this.itemRecords;
		final int n2 = array[1];
		final int n3 = array[0];
		final int routeIndex;
		if((routeIndex = getRouteIndex()) != -1)
		{
			for(int i = 0; i < 3; ++i)
			{
				final int getRouteEntry = getRouteEntry((short)(i + 1));
				if(testHit(currentScreen, getRouteEntry, n2, n3))
				{
					view.flashMessage();
					applyEffect(getRouteEntry);
					return;
				}
			}
		}
		for(int j = 0; j < 6; ++j)
		{
			final int n4 = itemRecords[currentIndex * 11 + 5 + j];
			if(testHit(currentScreen, n4, n2, n3))
			{
				applyEffect(n4);
				return;
			}
		}
		if(routeIndex == -1)
		{
			return;
		}
		int k = 0;
		int n5 = 65600;
		int n6 = 32784;
		// A route with kind 2 uses the other pair of hit masks, the same ones testHit maps to
		// effect kinds 4 and 3.
		if(routeTable[routeIndex][2] == 2)
		{
			n5 = 16640;
			n6 = 8196;
		}
		if(currentScreen.hitTest(n2, n3, n5, 0))
		{
			k = 1;
		}
		else if(currentScreen.hitTest(n2, n3, n6, 0))
		{
			k = -1;
		}
		if(k != 0)
		{
			GameScreen.getInstance().playSound(6);
			// Slot 3 of a route is always 1 after loading, so stepping wraps around.
			stepRoute(k, routeTable[routeIndex][3] == 1);
		}
	}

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

	public final boolean contains(final short n)
	{
		final short stackSize = this.stackSize;
		final short[] stack = this.stack;
		int i = 0;
		while(i < stackSize)
		{
			if(stack[i] == n)
			{
				return true;
			}
			++i;
		}
		return false;
	}

	/**
	 * Any request that is still pending is applied first, so a new request never silently replaces
	 * an old one.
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

	public final int getItemType(final int n)
	{
		final int n2;
		if((n2 = n * 11) >= 0 && n2 < itemRecords.length)
		{
			return itemRecords[n2];
		}
		return -1;
	}

	public final int getItemParam(final int n)
	{
		final int n2;
		if((n2 = n * 11 + 1) >= 0 && n2 < itemRecords.length)
		{
			return itemRecords[n2];
		}
		return -1;
	}

	private int getItemCount(final int n)
	{
		final int n2;
		if((n2 = n * 11 + 2) >= 0 && n2 < itemRecords.length)
		{
			return itemRecords[n2];
		}
		return -1;
	}

	private void setItemCount(final int n, final int n2)
	{
		final int n3;
		if((n3 = n * 11 + 2) >= 0 && n3 < itemRecords.length)
		{
			itemRecords[n3] = n2;
		}
	}

	private int getItemState(final int n)
	{
		final int n2;
		if((n2 = n * 11 + 3) >= 0 && n2 < itemRecords.length)
		{
			return itemRecords[n2];
		}
		return -1;
	}

	private void setItemState(final int n, final int n2)
	{
		final int n3;
		if((n3 = n * 11 + 3) >= 0 && n3 < itemRecords.length)
		{
			itemRecords[n3] = n2;
		}
	}

	/**
	 * Writes without a bounds check, unlike the other setters. Setting the action also sets up its
	 * timer or count.
	 */
	private void setItemAction(final int n, final int n2)
	{
		itemRecords[n * 11 + 4] = n2;
		final int getItemType = getItemType(n);
		switch(n2)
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
					setItemCount(n, playback.getLimit(getItemType, 0));
					break;
				}
			case -2:
				{
					setItemCount(n, 0);
					break;
				}
		}
	}

	private int getRouteEntry(final int n)
	{
		final int getRouteIndex = getRouteIndex();
		// A route row holds 4 header ints (size, cursor, kind, wrap), then 4 ints per entry: the
		// target, followed by 3 effects. The argument n is 1 to 3 and selects one of those
		// effects.
		return routeTable[getRouteIndex][4 + (routeTable[getRouteIndex][1] << 2) + n];
	}

	private int getRouteIndex()
	{
		return getItemParam(currentIndex);
	}

	/**
	 * Stepping back and then forward checks that the cursor entry is passable, moving it when it
	 * is not.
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
	 * Moves the cursor by n, skipping entries that are not passable. Without wrapping it stops at
	 * either end. If no entry is passable and wrapping is on, the loop never ends.
	 */
	private void stepRoute(final int n, final boolean b)
	{
		final int[] array = routeTable[getRouteIndex()];
		final int n2 = array[0];
		int n3 = array[1];
		int n4 = 0;
		while(n4 == 0)
		{
			if((n3 += n) >= n2)
			{
				if(n <= 0 || !b)
				{
					return;
				}
				n3 = 0;
			}
			else if(n3 < 0)
			{
				if(n >= 0 || !b)
				{
					return;
				}
				n3 = n2 - 1;
			}
			n4 = 1;
			if(!view.isItemEnabled(array[4 + (n3 << 2)]))
			{
				n4 = 0;
			}
		}
		if(n4 != 0)
		{
			final int n5 = n3;
			final NavigationStack navigationStack = this;
			navigationStack.routeTable[navigationStack.getRouteIndex()][1] = (short)n5;
			final int currentIndex = navigationStack.currentIndex;
			final int getItemType = navigationStack.getItemType(currentIndex);
			navigationStack.setItemCount(currentIndex, navigationStack.playback.getRestCount(getItemType, n5));
			navigationStack.applyMarkers(7);
		}
	}

	private void readData(final DataInputStream dataInputStream)
	{
		try
		{
			// The count byte is signed, so a negative count throws NegativeArraySizeException,
			// which is not caught here.
			final int[] itemRecords = new int[11 * dataInputStream.readByte()];
			for(int i = 0; i < itemRecords.length; i += 11)
			{
				itemRecords[i] = NavigationStack.readShortSafe(dataInputStream);
				itemRecords[i + 1] = NavigationStack.readShortSafe(dataInputStream);
				final byte readByte = dataInputStream.readByte();
				for(int j = 0; j < readByte; ++j)
				{
					// More than six effects per item overruns the record into the next one, or
					// beyond the array.
					itemRecords[i + j + 5] = packEffect(dataInputStream.readByte(), dataInputStream.readByte(), NavigationStack.readShortSafe(dataInputStream));
				}
				for(int k = readByte; k < 6; ++k)
				{
					itemRecords[i + k + 5] = packEffect((byte)0, (byte)0, (short)0);
				}
			}
			this.itemRecords = itemRecords;
			final int[][] routeTable = new int[dataInputStream.readByte()][];
			for(int l = 0; l < routeTable.length; ++l)
			{
				final byte readByte2 = dataInputStream.readByte();
				short readByte3;
				final int[] array = new int[4 + ((readByte3 = dataInputStream.readByte()) << 2)];
				array[0] = readByte3;
				array[1] = 0;
				array[2] = readByte2;
				array[3] = 1;
				for(int n = 4; n < array.length; n += 4)
				{
					array[n] = NavigationStack.readShortSafe(dataInputStream);
					final byte readByte4 = dataInputStream.readByte();
					for(int n2 = 0; n2 < readByte4; ++n2)
					{
						array[n + 1 + n2] = packEffect(dataInputStream.readByte(), dataInputStream.readByte(), NavigationStack.readShortSafe(dataInputStream));
					}
					for(int n3 = readByte4; n3 < 3; ++n3)
					{
						array[n + 1 + n3] = packEffect((byte)0, (byte)0, (short)0);
					}
				}
				routeTable[l] = array;
			}
			this.routeTable = routeTable;
		}
		catch(IOException ex)
		{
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
	 * Layout: bits 0-7 hold the trigger kind, unsigned; bits 8-15 hold the action, sign-extended
	 * from the byte; the upper 16 bits hold the argument. For example, (5, 2, 3) packs to
	 * 0x00030205.
	 */
	private static int packEffect(final byte b, final byte b2, final short n)
	{
		return (b & 0xFF) | b2 << 8 | n << 16;
	}

	private void applyMarkers(final int n)
	{
		for(int get, i = 0; i < 3; ++i)
		{
			if((byte)(get = getRouteEntry((short)(i + 1))) == 7)
			{
				applyEffect(get);
			}
		}
	}

	/**
	 * Plays a feedback sound chosen from the trigger kind, then dispatches on the action byte; the
	 * upper half is the argument, sign-extended by the shift.
	 */
	private void applyEffect(final int n)
	{
		final byte b = (byte)n;
		final byte b2 = (byte)(n >> 8);
		final int n2 = n >> 16;
		if(b == 5)
		{
			if(b2 != 5 && b2 != 14)
			{
				GameScreen.getInstance().playSound(4);
			}
		}
		else if(b == 6)
		{
			GameScreen.getInstance().playSound(5);
		}
		else if(((b == 2 || b == 1) && b2 == 1) || b2 == 6)
		{
			GameScreen.getInstance().playSound(6);
		}
		switch(b2)
		{
			case 1:
				{
					moveTo(n2);
					break;
				}
			case 2:
				{
					push(n2);
					break;
				}
			case 4:
				{
					replace(n2);
					break;
				}
			case 3:
				{
					mode = 3;
					break;
				}
			default:
				{
					view.onCommand(b2, (short)n2);
					break;
				}
		}
	}

	/**
	 * Maps an effect's trigger kind to a screen hit mask; kinds not listed never match.
	 */
	private static boolean testHit(final BaseScreen baseScreen, final int n, final int n2, final int n3)
	{
		switch((byte)n)
		{
			case 3:
				{
					return baseScreen.hitTest(n2, n3, 8196, 0);
				}
			case 2:
				{
					return baseScreen.hitTest(n2, n3, 65600, 0);
				}
			case 1:
				{
					return baseScreen.hitTest(n2, n3, 32784, 0);
				}
			case 4:
				{
					return baseScreen.hitTest(n2, n3, 16640, 0);
				}
			case 5:
				{
					return baseScreen.hitTest(n2, n3, 4128, 1);
				}
			case 6:
				{
					return baseScreen.hitTest(n2, n3, 524288, 2);
				}
			default:
				{
					return false;
				}
		}
	}
}
