/*
 * Runs a map screen that the state machine drives through update, the key callbacks and
 * handleCommand. In loading states 4 and 6 it advances a staged progress value and then picks the
 * next state. In state 28 it pans the view between node positions, and it can play a route of
 * waypoints with a timed hold at each one. paintLayer draws the map and its node markers around
 * viewX and viewY. buildText and paintOverlay render the current selection, the focus cursor over
 * 23 slots and any queued message. tryShowMessage shows queued messages first and only starts
 * route playback once none are left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MapScreen extends BaseScreen {
	static {
		int[][] coefficients = { { 72089, 6553, 0, 0, 6553, 0 }, { 34078, 7864, 38010, 0, 3276, -6553 },
				{ -19005, 7864, 26214, 16384, -3932, -19660 }, { -29491, 6553, -42598, -6553, 4587, -30801 },
				{ -29491, 16384, 45875, 0, 6553, 0 } };
	}

	public MapScreen(GameEngine engine, Controller controller,
			StateMachine machine, ResourceHolder resources) {
		super(engine, controller, machine, resources);
		// Field initializers run after super() returns, so focusIndex is still 0 here. If slot 0
		// is unavailable, the focus moves to the next available slot. stepCursor returns 0 when no
		// slot is available.
		if (!GameEngine.isSlotAvailable(1 << focusIndex)) {
			focusIndex = stepCursor(0, 1);
			return;
		}
	}

	public final void resetProgress() {
		progress = 0;
	}

	public final void refresh() {
		engine.refreshView();
	}

	/**
	 * Resetting progress in the loading states makes the next update restart loading from its
	 * first stage. An interrupted sleep is ignored, and the cursor mode is then applied again.
	 */
	public final void waitAndRetry() {
		switch (machine.state) {
		case 4:
		case 6:
			progress = 0;
			break;
		}
		try {
			Thread.sleep(500L);
		} catch (Exception _ex) {
		}
		engine.setCursorMode(actionCode);
	}

	/**
	 * Puts the selected item's renderer state back to 0, clears flag 2, drops the map image and
	 * marks the engine as no longer busy.
	 */
	public final void release() {
		GameEngine gameEngine = engine;
		if (selectedIndex != -1)
			Renderer.setItemState(gameEngine.getItem(selectedIndex), 0);
		GameEngine.setFlag(2L, 0);
		image = null;
		gameEngine.setBusy(false);
	}

	public final void update(int elapsed) {
		GameEngine gameEngine = engine;
		// The machine is ticked before the switch, so each case acts on the state the tick leaves
		// behind.
		machine.tick(elapsed);
		switch (machine.state) {
		default:
			resources.setVisible(true);
			return;

		// Loading runs as stages keyed on progress: below 10 is setup, 10 to 59 is the item scan,
		// then one tick each to reach 80 and 100, and a final tick at 100 that leaves the state.
		case 4:
		case 6:
			ResourceLoader loader = engine.getLoader();
			try {
				// The short sleep and yield hand time to other threads on each loading tick.
				Thread.sleep(10L);
			} catch (InterruptedException _ex) {
			}
			Thread.yield();
			// itemFlags holds two longs per item, with the id at 2*i and the flags at 2*i+1.
			// totalCount counts the items whose flags have bit 2 set, and those are the items the
			// scan waits on.
			if (progress < 10) {
				gameEngine.setMode(2);
				image = ResourceLoader.loadImage(58);
				ResourceLoader.loadImage(68);
				matchCount = 0;
				totalCount = 0;
				scanIndex = 0;
				for (int item = 0; item < gameEngine.itemCount; item++)
					if ((GameEngine.itemFlags[1 + (item << 1)] & 2L) != 0L)
						totalCount++;

				progress = 10;
				return;
			} else if (progress < 60) {
				// While delayTicks is positive, this tick only counts it down by elapsed and does
				// no scanning.
				if (delayTicks > 0) {
					delayTicks -= elapsed;
					return;
				}
				// Each pass through this loop counts at most one flagged item as ready. Unflagged
				// items are stepped over without being counted. A flagged item that is not ready
				// yet leaves scanIndex where it is and ends the tick, so the next tick comes back
				// to the same item.
				for (int loaded = 0; loaded <= 0 && scanIndex < gameEngine.itemCount;) {
					int pending = 0;
					int offset = scanIndex << 1;
					int itemId = (int) GameEngine.itemFlags[offset];
					long flags = GameEngine.itemFlags[1 + offset];
					if ((flags & 2L) != 0L) {
						if (!Renderer.isSlotReady(loader, itemId))
							pending = 1;
						if (pending == 0) {
							loaded++;
							matchCount++;
						}
					}
					if (pending == 0) {
						scanIndex++;
						delayTicks = 0;
					} else {
						break;
					}
				}
				if (totalCount > 0) {
					// Example: with 4 flagged items and 2 found ready, progress = 10 + 50*2/4 =
					// 35, and it reaches 60 once all 4 are counted. With no flagged items the
					// division is skipped and progress jumps to 60.
					progress = 10 + 50 * matchCount / totalCount;
					return;
				} else {
					progress = 60;
					return;
				}
			} else if (progress < 80) {
				progress = 80;
				return;
			} else if (progress < 100) {
				progress = 100;
				return;
			} else if (progress >= 100) {
				// Clears column 3 of the table row that indexOf returns for state 9. The next
				// state is the engine's pending action (26 when it has none) while locked or
				// paused, 5 when the engine is empty, and otherwise 7 or 8 from pickResultCode.
				int row = machine.indexOf(9);
				machine.table[row][3] = 0;
				if (gameEngine.isLocked() || gameEngine.isPaused()) {
					int next = engine.getPendingAction();
					if (next == -1)
						next = 26;
					machine.goTo(next);
					return;
				}
				if (engine.isEmpty()) {
					machine.goTo(5);
					return;
				}
				machine.goTo(pickResultCode());
				return;
			}
			break;

		case 27:
		case 35:
		case 10:
			resources.setVisible(engine.hasSlotItem(selectedIndex));
			return;

		case 28:
			moveElapsed += elapsed;
			// The ratio comes from moveElapsed within 0..moveDuration and scales the
			// start-to-target offset. moveElapsed keeps growing past moveDuration until the check
			// below clamps it.
			int ratio = MathUtil.interpolate(0, moveDuration, moveElapsed);
			viewX = startX + MathUtil.scale(ratio, targetX - startX);
			viewY = startY + MathUtil.scale(ratio, targetY - startY);
			if (moveElapsed > moveDuration) {
				moveElapsed = moveDuration;
				// A route pan alternates between two phases. On arrival at a waypoint,
				// waypointPending starts an 800-unit hold with start equal to target, so the view
				// stays still. When the hold ends, the next waypoint's move begins. After the last
				// waypoint the route ends and the view pans back to optionIndex.
				if (routeActive)
					if (waypointPending) {
						waypointPending = false;
						routeIndex++;
						if (routeIndex == route.length) {
							routeActive = false;
							beginMove(optionIndex);
						} else {
							beginMove(route[routeIndex]);
						}
					} else {
						waypointPending = true;
						startX = targetX;
						startY = targetY;
						moveDuration = 800;
						moveElapsed = 0;
					}
			}
			resources.setVisible(engine.isReachable(optionIndex));
			return;

		case 24:
			engine.reset();
			return;
		}
	}

	public final void paint(Graphics g) {
		machine.drawScreen(g, 0, 0, 128);
	}

	/**
	 * Starts a 400-unit pan from the current view position rather than the old target, so a pan
	 * cut short carries on from where the view actually is.
	 */
	private void beginMove(int node) {
		startX = viewX;
		startY = viewY;
		targetX = engine.getX(node);
		targetY = engine.getY(node);
		moveDuration = 400;
		moveElapsed = 0;
	}

	public final void onKeyPressed(int key) {
		GameEngine gameEngine = engine;
		// Keys are cleared before any case runs, including the cases that do nothing.
		controller.clearKeys();
		switch (key) {
		default:
			break;

		case 4:
			gameEngine.setFocus(8);
			return;

		case 6:
			gameEngine.cancel();
			return;

		case 7:
		case 8:
			actionCode = 1;
			engine.setCursorMode(actionCode);
			return;

		case 11:
			return;

		case 10:
			// Selection preference is the engine's last slot if it has one, then the default slot
			// when hasLastSlot is true, and otherwise item 0.
			if (gameEngine.getLastSlot() != -1) {
				selectItem(gameEngine.getLastSlot());
				return;
			}
			if (GameEngine.hasLastSlot()) {
				selectItem(GameEngine.getDefaultSlot());
				return;
			}
			selectItem(0);
			return;

		case 35:
			selectItem(GameEngine.getDefaultSlot());
			return;

		case 27:
			selectItem(GameEngine.getDefaultSlot());
			selectedSlot = -1;
			return;

		case 28:
			actionCode = 1;
			engine.setCursorMode(actionCode);
			optionIndex = engine.getCurrentSlot();
			// When the current slot is 24, slot kind 3 is reset to 0. optionIndex is then taken
			// from lastTarget in every case.
			if (optionIndex == 24) {
				optionIndex = 0;
				engine.setSlotIndex(3, 0);
			}
			optionIndex = engine.lastTarget;
			targetX = engine.getX(optionIndex);
			targetY = engine.getY(optionIndex);
			startX = targetX;
			startY = targetY;
			moveDuration = 400;
			// moveElapsed starts equal to moveDuration, so the first update in state 28 places the
			// view on the target with no pan.
			moveElapsed = 400;
			routeActive = false;
			waypointPending = false;
			engine.setRefreshing(true);
			return;
		}
	}

	public final void updateInputState() {
		inputEnabled = machine.matchesState <= 1;
	}

	public final void onKeyReleased(int key) {
		// The second switch reads machine.state again, so a jump made by the state 23 case is seen
		// by it.
		switch (machine.state) {
		default:
			break;

		case 23:
			machine.goTo(pickResultCode());
			engine.setFinished(true);
			break;
		}
		switch (machine.state) {
		case 26:
			advanceMessage(3);
			break;

		case 28:
			advanceMessage(4);
			break;

		case 30:
			advanceMessage(6);
			break;
		}
		// Any key the machine knows disables input until enableInput or updateInputState turns it
		// back on.
		if (machine.indexOf(key) != -1)
			inputEnabled = false;
	}

	/**
	 * Applies the selection queued by moveSelection, playing transition 10 for a forward move and
	 * 8 for a backward one. Clearing queuedIndex makes sure it is applied only once.
	 */
	public final void applyQueuedSelection() {
		if (queuedIndex != -1)
			if (queuedIndex != -1) {
				selectItem(queuedIndex);
				if (queuedDirection > 0)
					machine.playTransition(10);
				else
					machine.playTransition(8);
				queuedIndex = -1;
			}
	}

	public final int keyCommand(int key) {
		return !isFunctionKey(key) ? -2 : -1;
	}

	/**
	 * Returns -5 while the machine is busy, -1 for function keys and for keys 55, 5, 3, 2 and 54,
	 * and -3 for all other keys.
	 */
	public final int mapKey(int key) {
		if (machine.isBusy())
			return -5;
		if (isFunctionKey(key))
			return -1;
		switch (key) {
		case 55:
		case 5:
		case 3:
		case 2:
		case 54:
			return -1;

		default:
			return -3;
		}
	}

	public final void enableInput() {
		inputEnabled = true;
	}

	private static boolean isFunctionKey(int key) {
		switch (key) {
		case 15:
		case 33:
		case 34:
		case 20:
		case 21:
		case 22:
		case 28:
		case 16:
		case 35:
		case 0:
		case 1:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Does nothing when the index is already selected. Otherwise it waits up to 8 engine ticks for
	 * the new item to be ready and records it even if it never becomes ready. The index is stored
	 * as a byte.
	 */
	private void selectItem(int index) {
		if (index != selectedIndex) {
			resources.clear();
			GameEngine gameEngine = engine;
			if (selectedIndex != -1)
				Renderer.setItemState(gameEngine.getItem(selectedIndex), 0);
			int attempts = 0;
			while (attempts < 8 && !Renderer.isSlotReady(gameEngine.getLoader(), gameEngine.getItem(index))) {
				attempts++;
				GameEngine.tick();
			}
			selectedHandle = gameEngine.getHandle(index);
			selectedIndex = (byte) index;
		}
	}

	private void setSlot(int index, int kind) {
		optionIndex = index;
		engine.setSlotIndex(kind, optionIndex);
	}

	// Walks the cursor |delta| available slots in the direction of delta, wrapping over 23 slots.
	private static int stepCursor(int start, int delta) {
		// Example: from 21 with delta 2 and every slot available, the walk goes 22 and then
		// (22+1)%23 = 0, returning 0. Java's % gives -1 for (0-1)%23, which is why a negative
		// value maps to 22. If the walk wraps back to start, no other slot is available, so start
		// is returned and the loop ends.
		int step = MathUtil.sign(delta);
		int remaining = Math.abs(delta);
		int current = start;
		int result = current;
		for (; remaining > 0; remaining--) {
			do {
				current = (current + step) % 23;
				if (current < 0)
					current = 0x16;
			} while (start != current && !GameEngine.isSlotAvailable(1 << current));
			if (start != current) {
				result = current;
			} else {
				result = current;
				break;
			}
		}
		return result;
	}

	private void commitSlot() {
		engine.applyPosition(optionIndex);
	}

	/**
	 * Id 4 is handled before the switch. Ids 34 to 57 map to message entries 0 to 23. Ids 10 to 33
	 * map to nodes 0 to 23, and an unreachable node gets text 118. Every other id goes through the
	 * switch.
	 */
	public final TextBuffer buildText(int id) {
		TextBuffer buffer = controller.newBuffer();
		if (id == 4) {
			engine.fillText(engine.getPlayerSlot(), buffer);
			return buffer;
		} else if (id >= 34 && id <= 57) {
			GameEngine.fillMessage(GameEngine.getMessageId(id - 34), buffer);
			return buffer;
		} else if (id >= 10 && id <= 33) {
			GameEngine gameEngine;
			if ((gameEngine = engine).isReachable(id - 10))
				return controller.getText(GameEngine.textIdFor(gameEngine.getTextId(id - 10)));
			else
				return controller.getText(118);
		} else {
			byte slotLevel;
			switch (id) {
			case 65:
			case 66:
				buffer = controller.fillStatus(buffer);
				break;

			case 67:
				buffer = GameEngine.formatNumber(progress, buffer);
				break;

			case 8:
				engine.appendValue(GameEngine.getStatusIcon(), true, buffer);
				break;

			case 4:
				engine.fillText(GameEngine.getDefaultPlayerSlot(), buffer);
				break;

			case 5:
				engine.fillText(engine.getItemTitle(selectedIndex), buffer);
				break;

			case 58:
				engine.appendValue(GameEngine.getMenuIcon(), true, buffer);
				break;

			case 114:
				// Without an item the text reads text 118, a space, then the 1-based position over
				// the route count, for example "... 3/5" for selectedIndex 2.
				if (engine.hasSlotItem(selectedIndex)) {
					int nameId = engine.getName(selectedIndex);
					buffer = controller.getText(nameId);
				} else {
					buffer.append(controller.getText(118));
					buffer.append(" ");
					buffer.append(selectedIndex + 1);
					buffer.append("/");
					buffer.append(engine.getRouteCount());
				}
				break;

			case 170:
				if (engine.hasSlotItem(selectedIndex))
					buffer = buffer.append("");
				else
					buffer = controller.getText(118);
				break;

			case 182:
				if (engine.hasSlotItem(selectedIndex)) {
					buffer.append(GameEngine.formatLevel(
							engine.getStat(selectedIndex, (byte) (engine.getLevel(selectedIndex) - 1)) >> 12));
					buffer.append(" ");
					if (GameEngine.isShowNames())
						controller.drawText(controller.getText(220));
					else
						controller.drawText(controller.getText(221));
				} else {
					buffer = buffer.append("");
				}
				break;

			case 129:
				break;

			case 117:
				buffer = TextFactory.create(0, 0, null);
				break;

			case 118:
				buffer = TextFactory.create(1, 0, null);
				break;

			case 119:
				buffer = TextFactory.create(2, 0, null);
				break;

			case 120:
				buffer = TextFactory.create(3, 0, null);
				break;

			case 121:
				buffer = TextFactory.create(4, 0, null);
				break;

			case 183:
				if (engine.hasSlotItem(selectedIndex)) {
					buffer.append(controller.getText(78));
					buffer.append(" :");
				} else {
					buffer = buffer.append("");
				}
				break;

			case 181:
				if (engine.hasSlotItem(selectedIndex)) {
					buffer.append(controller.getText(188));
					buffer.append(" :");
				} else {
					buffer = buffer.append("");
				}
				break;

			case 95:
				engine.fillText(engine.getItemInfo(selectedIndex), buffer);
				break;

			case 98:
			case 99:
				buffer = messageBuffer;
				break;

			case 79:
				// Cases 79 to 82 show the level byte of slots 0 to 3, highlighted when that slot
				// is selectedSlot.
				slotLevel = GameEngine.getSlotByte(selectedIndex, 0);
				engine.fillSlot(slotLevel, 4, selectedSlot == 0, buffer);
				break;

			case 80:
				slotLevel = GameEngine.getSlotByte(selectedIndex, 1);
				engine.fillSlot(slotLevel, 4, selectedSlot == 1, buffer);
				break;

			case 81:
				slotLevel = GameEngine.getSlotByte(selectedIndex, 2);
				engine.fillSlot(slotLevel, 4, selectedSlot == 2, buffer);
				break;

			case 82:
				slotLevel = GameEngine.getSlotByte(selectedIndex, 3);
				engine.fillSlot(slotLevel, 4, selectedSlot == 3, buffer);
				break;

			case 83:
				// Shows the value for the next level while the level is below 4, and text 6 at
				// level 4 or above.
				slotLevel = GameEngine.getSlotByte(selectedIndex, selectedSlot);
				if (slotLevel < 4)
					engine.fillText(engine.getSlotValue(selectedIndex, selectedSlot, slotLevel + 1), buffer);
				else if (slotLevel >= 4)
					buffer = controller.getText(6);
				break;

			case 160:
				buffer = engine.captionOf(focusIndex);
				break;

			case 161:
				// When names are hidden, focus positions 7, 15 and 18 use fixed texts in place of
				// their labels.
				if (GameEngine.isShowNames()) {
					buffer = engine.labelOf(focusIndex);
				} else {
					switch (focusIndex) {
					case 7:
						buffer = controller.getText(136);
						break;

					case 15:
						buffer = controller.getText(153);
						break;

					case 18:
						buffer = controller.getText(160);
						break;

					default:
						buffer = engine.labelOf(focusIndex);
						break;
					}
				}
				break;

			// Ids 163 to 167 caption the available slots two back, one back, current, one ahead
			// and two ahead of the focus, skipping unavailable slots through stepCursor.
			case 163:
				buffer = engine.captionOf(stepCursor(focusIndex, -2));
				break;

			case 164:
				buffer = engine.captionOf(stepCursor(focusIndex, -1));
				break;

			case 165:
				buffer = engine.captionOf(focusIndex);
				break;

			case 166:
				buffer = engine.captionOf(stepCursor(focusIndex, 1));
				break;

			case 167:
				buffer = engine.captionOf(stepCursor(focusIndex, 2));
				break;

			case 63:
			case 96:
				buffer = engine.getCursorText(machine.state);
				break;

			default:
				buffer = engine.fillLabel(id, buffer);
				break;
			}
			return buffer;
		}
	}

	/**
	 * Returns -1 when the listed condition holds for the command and 0 otherwise. Command 22
	 * returns -1 while input is enabled, and commands 23 and 24 return -1 unless there is more
	 * than one route.
	 */
	public final int checkCommand(int command) {
		switch (command) {
		case 2:
			if (isEnabledOption(3))
				return -1;
			break;

		case 3:
			if (isEnabledOption(19))
				return -1;
			break;

		case 1:
			if (isEnabledOption(1))
				return -1;
			break;

		case 18:
			if (!controller.canMove(-1))
				return -1;
			break;

		case 19:
			if (!controller.canMove(1))
				return -1;
			break;

		case 22:
			if (inputEnabled)
				return -1;
			break;

		case 23:
		case 24:
			if (!hasMultipleRoutes())
				return -1;
			break;
		}
		return 0;
	}

	public final void paintLayer(Graphics g, int layer, int left, int top, int right, int bottom) {
		switch (layer) {
		case 3:
			// The origin puts map point (viewX, viewY) at the centre of the layer. Example: with
			// left 0, right 128 and viewX 100, originX = 64 - 100 = -36, so a node at x 100 is
			// drawn from 60.
			int originX = (right - left >> 1) + left - viewX;
			int originY = (bottom - top >> 1) + top - viewY;
			g.setClip(left, top, right - left, bottom - top);
			// Anchor 20 is Graphics.TOP | Graphics.LEFT.
			g.drawImage(image, originX, originY, 20);
			for (int node = 0; node < 24; node++) {
				int x = originX + engine.getX(node) - 4;
				int y = originY + engine.getY(node) - 4;
				boolean dimmed;
				// A node is dimmed when it is unreachable. During a route it is also dimmed if it
				// appears later in the route. The current waypoint is dimmed while the view
				// travels to it and blinks during the hold, lit for moveElapsed 0 to 199 and
				// dimmed for 200 to 399. With no route active and routeIndex 0, nodes on the
				// engine's pending route are dimmed.
				if (!engine.isReachable(node))
					dimmed = true;
				else if (routeActive) {
					int step = routeIndex + 1;
					dimmed = false;
					for (; step < route.length; step++)
						if (route[step] == node) {
							dimmed = true;
							break;
						}

					if (!dimmed)
						if (route[routeIndex] == node)
							dimmed = !waypointPending || moveElapsed / 200 % 2 != 0;
				} else if (routeIndex == 0) {
					int[] pending = engine.getRoute();
					dimmed = false;
					for (int k = 0; pending != null && k < pending.length; k++)
						if (pending[k] == node) {
							dimmed = true;
							break;
						}
				} else {
					dimmed = false;
				}
				g.setColor(dimmed ? 0x848484 : engine.isEquipped(node) ? 0x1138ff : 65280);
				// Four lines draw an 8 by 8 outline with its corner pixels left out. Marked nodes
				// then get a 4 by 4 centre in the node colour inside a black ring, and other nodes
				// get a solid black interior.
				g.drawLine(x + 1, y, x + 6, y);
				g.drawLine(x + 1, y + 7, x + 6, y + 7);
				g.drawLine(x, y + 1, x, y + 6);
				g.drawLine(x + 7, y + 1, x + 7, y + 6);
				if (engine.isMarked(node)) {
					g.fillRect(x + 2, y + 2, 4, 4);
					g.setColor(0);
					g.drawRect(x + 1, y + 1, 5, 5);
				} else {
					g.setColor(0);
					g.fillRect(x + 1, y + 1, 6, 6);
				}
			}

			// Restores the full 128 by 160 clip after the layer's clipped drawing.
			g.setClip(0, 0, 128, 160);
			return;

		case 4:
			if (engine.getTileType(engine.getCurrentSlot()) == 38) {
				g.drawImage(null, left, top, 20);
				return;
			}
			if (engine.getTileType(engine.getCurrentSlot()) == 39) {
				g.drawImage(null, left, top, 20);
				return;
			}
			g.drawImage(null, left, top, 20);
			return;

		case 5:
			controller.drawIcon(left, top, right, bottom, 23);
			return;

		case 6:
			controller.drawIcon(left, top, right, bottom, 26);
			return;

		case 1:
			engine.paintLayer(g, left, top, right, bottom);
			return;
		}
	}

	/**
	 * Layers 24 to 28 draw the slot indicator for focus minus 2, minus 1, focus, plus 1 and plus
	 * 2, wrapped modulo 23 without skipping unavailable slots. Frame 0 is used when the engine
	 * flag is clear, and frame 1 or 2 when it is set, chosen by that slot's bit in mask 0x480600.
	 */
	public final void paintOverlay(Graphics g, int layer, int x, int y) {
		switch (layer) {
		case 3:
			engine.drawScreen(g, true);
			break;

		case 15:
			break;

		case 6:
			if (engine.hasSlotItem(selectedIndex))
				Renderer.drawIcon(g, selectedHandle, 0, x, y);
			break;

		case 10:
			break;

		case 11:
			break;

		case 2:
			machine.view.drawLayer(g, 40, 0, 0, 128, 160, 0);
			break;

		case 22:
			break;

		case 19:
			// Icon 228 is drawn only when the current slot is unreachable.
			if (engine.isReachable(engine.getCurrentSlot()))
				return;
			Renderer.drawIcon(g, 228, 0, x, y);
			break;

		case 29:
			if (engine.hasSlotItem(selectedIndex))
				return;
			Renderer.drawIcon(g, 228, 0, x, y);
			break;

		case 26:
			if (engine.hasFlag(1 << focusIndex)) {
				if ((0x480600 & 1 << focusIndex) == 0)
					Renderer.drawIcon(g, 248, 1, x, y);
				else
					Renderer.drawIcon(g, 248, 2, x, y);
			} else {
				Renderer.drawIcon(g, 248, 0, x, y);
			}
			break;

		case 25:
			int slot = focusIndex - 1;
			if (slot < 0)
				slot += 23;
			if (engine.hasFlag(1 << slot)) {
				if ((0x480600 & 1 << slot) == 0)
					Renderer.drawIcon(g, 248, 1, x, y);
				else
					Renderer.drawIcon(g, 248, 2, x, y);
			} else {
				Renderer.drawIcon(g, 248, 0, x, y);
			}
			break;

		case 24:
			slot = focusIndex - 2;
			if (slot < 0)
				slot += 23;
			if (engine.hasFlag(1 << slot)) {
				if ((0x480600 & 1 << slot) == 0)
					Renderer.drawIcon(g, 248, 1, x, y);
				else
					Renderer.drawIcon(g, 248, 2, x, y);
			} else {
				Renderer.drawIcon(g, 248, 0, x, y);
			}
			break;

		case 27:
			slot = focusIndex + 1;
			if (slot >= 23)
				slot -= 23;
			if (engine.hasFlag(1 << slot)) {
				if ((0x480600 & 1 << slot) == 0)
					Renderer.drawIcon(g, 248, 1, x, y);
				else
					Renderer.drawIcon(g, 248, 2, x, y);
			} else {
				Renderer.drawIcon(g, 248, 0, x, y);
			}
			break;

		case 28:
			slot = focusIndex + 2;
			if (slot >= 23)
				slot -= 23;
			if (engine.hasFlag(1 << slot)) {
				if ((0x480600 & 1 << slot) == 0)
					Renderer.drawIcon(g, 248, 1, x, y);
				else
					Renderer.drawIcon(g, 248, 2, x, y);
			} else {
				Renderer.drawIcon(g, 248, 0, x, y);
			}
			break;

		// The gauge draws a black 25 by 5 box and four 5-pixel segments spaced 6 apart. The first
		// segment is always lit, and segments 1 to 3 light when the gauge exceeds 0x18000, 0x20000
		// and 0x28000. Example: 0x20000 lights segments 0 and 1.
		case 30:
			if (engine.hasSlotItem(selectedIndex)) {
				int gauge = engine.getGauge(selectedIndex);
				g.setColor(0);
				g.fillRect(x - 1, y - 1, 25, 5);
				g.setColor(0x4daaa5);
				g.fillRect(x, y, 5, 3);
				for (int segment = 1; segment < 4; segment++) {
					switch (segment) {
					case 1:
						if (gauge > 0x18000)
							g.setColor(0x4daaa5);
						else
							g.setColor(0x4c656d);
						break;

					case 2:
						if (gauge > 0x20000)
							g.setColor(0x4daaa5);
						else
							g.setColor(0x4c656d);
						break;

					case 3:
						if (gauge > 0x28000)
							g.setColor(0x4daaa5);
						else
							g.setColor(0x4c656d);
						break;

					case 4:
						if (gauge >= 0x30000)
							g.setColor(0x4daaa5);
						else
							g.setColor(0x4c656d);
						break;
					}
					g.fillRect(x + segment * 6, y, 5, 3);
				}

			}
			break;
		}
	}

	/**
	 * Only option 3 depends on state, namely whether the engine is loaded. Every other option is
	 * enabled.
	 */
	public final boolean isEnabledOption(int option) {
		switch (option) {
		default:
			return true;

		case 3:
			return engine.isLoaded();
		}
	}

	private boolean hasMultipleRoutes() {
		if (engine.getRoutes().length > 1)
			return true;
		else
			return false;
	}

	/**
	 * Finds where selectedIndex sits in the first count route entries. If it is missing, target
	 * starts at count, so +1 wraps to 0 and -1 gives count-1. Example: with count 3 and the
	 * selection at position 2, +1 gives 3, which wraps to 0. With several routes it clears the
	 * current item, queues the new one for applyQueuedSelection and plays outgoing transition 9 or
	 * 11.
	 */
	private void moveSelection(int delta) {
		GameEngine gameEngine;
		byte[] routes = (gameEngine = engine).getRoutes();
		int count = gameEngine.getRouteCount();
		int target = 0;
		for (; target < count && routes[target] != selectedIndex; target++)
			;
		target += delta;
		if (target < 0)
			target = count - 1;
		else if (target >= count)
			target = 0;
		if (hasMultipleRoutes()) {
			if (selectedIndex != -1) {
				selectedHandle = -1;
				Renderer.setItemState(engine.getItem(selectedIndex), 0);
			}
			queuedIndex = routes[target];
			queuedDirection = delta;
			if (delta > 0)
				machine.playTransition(9);
			else
				machine.playTransition(11);
		}
		engine.setState(6);
	}

	/**
	 * Returns result state 7 when the engine is loaded and 8 otherwise. Loading completion, state
	 * 23 and commands 9, 12 and 35 all use it.
	 */
	private short pickResultCode() {
		if (engine.isLoaded() == true)
			return 7;
		else
			return 8;
	}

	public final void handleCommand(int command, short value) {
		// The loop lets a command hand off to another by reassigning command and continuing: 36
		// goes to 35, 10 goes to 11, and 24 goes to 22 when there is no slot. Every break falls to
		// the final return.
		while (true) {
			GameEngine e = engine;
			StateMachine machine = this.machine;
			switch (command) {
			default:
				break;

			case 22:
				// With no slot the target is 0. With an item the item is selected, committed and
				// the default slot becomes the target. Otherwise nothing is applied.
				if (e.hasNoSlot())
					e.setTarget(0);
				else if (engine.hasSlotItem(selectedIndex)) {
					GameEngine.select(selectedIndex);
					e.commit();
					e.setTarget(GameEngine.getDefaultSlot());
				} else
					break;
				setSlot(optionIndex, 3);
				commitSlot();
				return;

			case 48:
				// Directional steps 48 to 51 are ignored during route playback. Each step records
				// lastTarget so that state 28 entry in onKeyPressed resumes on it.
				if (routeActive)
					break;
				if (machine.canAct()) {
					optionIndex = engine.stepNorth(optionIndex);
					setSlot(optionIndex, 3);
					engine.lastTarget = optionIndex;
					beginMove(optionIndex);
					return;
				}
				break;

			case 49:
				if (routeActive)
					break;
				if (machine.canAct()) {
					optionIndex = engine.stepSouth(optionIndex);
					setSlot(optionIndex, 3);
					engine.lastTarget = optionIndex;
					beginMove(optionIndex);
					return;
				}
				break;

			case 50:
				if (routeActive)
					break;
				if (machine.canAct()) {
					optionIndex = engine.stepEast(optionIndex);
					setSlot(optionIndex, 3);
					engine.lastTarget = optionIndex;
					beginMove(optionIndex);
					return;
				}
				break;

			case 51:
				if (routeActive)
					break;
				if (machine.canAct()) {
					optionIndex = engine.stepWest(optionIndex);
					setSlot(optionIndex, 3);
					engine.lastTarget = optionIndex;
					beginMove(optionIndex);
					return;
				}
				break;

			case 29:
				engine.setSlotValue(selectedIndex, selectedSlot);
				machine.pending = 3;
				return;

			case 9:
				this.machine.goTo(pickResultCode());
				return;

			case 32:
				if (!GameEngine.isAvailable()) {
					machine.pushBack(17);
					GameEngine.clearAlert();
					return;
				}
				machine.goTo(9);
				return;

			case 5:
				if (value == 0)
					e.setHidden(true);
				machine.goTo(2);
				return;

			case 6:
				this.machine.goTo(value);
				return;

			case 12:
				e.beginUpdate();
				setSlot(0, 3);
				e.commit();
				this.machine.goTo(pickResultCode());
				return;

			case 13:
				e.reset();
				return;

			case 14:
				e.setHidden(true);
				inputEnabled = false;
				return;

			case 36:
				engine.setEnabled(true);
				command = 35;
				continue;

			case 35:
				// Runs only when there is no slot or the selected index holds an item. The target
				// is 0 with no slot and selectedIndex otherwise.
				if (!e.hasNoSlot() && !e.hasSlotItem(selectedIndex))
					break;
				e.setTarget(e.hasNoSlot() ? 0 : (int) selectedIndex);
				setSlot(e.getFocusType(), 2);
				e.setNextAction(pickResultCode());
				commitSlot();
				return;

			case 34:
				e.setTarget(0);
				e.setEnabled(false);
				setSlot(24, 1);
				// The next action follows the first of states 11, 17 or 16 the machine contains,
				// mapped to 11, 19 or 18, with 26 when none of them is present.
				if (this.machine.contains((short) 11)) {
					engine.setNextAction(11);
				} else if (this.machine.contains((short) 17)) {
					engine.setNextAction(19);
				} else if (this.machine.contains((short) 16)) {
					engine.setNextAction(18);
				} else {
					engine.setNextAction(26);
				}
				commitSlot();
				return;

			case 42:
				setSlot(value, 3);
				return;

			case 44:
				machine.goTo(e.getPendingAction());
				return;

			case 15:
				e.setHidden(false);
				inputEnabled = false;
				return;

			case 16:
				e.setToggle(!GameEngine.isToggleOn());
				inputEnabled = false;
				return;

			case 17:
				e.setShowIcons(!GameEngine.isShowIcons());
				inputEnabled = false;
				return;

			case 18:
				e.setShowNames(!GameEngine.isShowNames());
				inputEnabled = false;
				return;

			case 10:
				if (GameEngine.hasLastSlot()) {
					machine.pushBack(15);
					return;
				}
				command = 11;
				continue;

			case 11:
				GameEngine current = engine;
				current.beginUpdate();
				current.endUpdate();
				current.setTarget(GameEngine.getDefaultTarget());
				current.commit();
				// State 16 goes in front when the current state is 15, and at the back otherwise.
				if (machine.state == 15)
					machine.pushFront(16);
				else
					machine.pushBack(16);
				return;

			case 37:
				engine.setEnabled(false);
				e.setTarget(GameEngine.getDefaultSlot());
				this.machine.goTo(value);
				return;

			case 24:
				if (e.hasNoSlot()) {
					command = 22;
					continue;
				}
				this.machine.goTo(27);
				return;

			case 28:
				selectedSlot = (byte) value;
				return;

			case 33:
				if (!GameEngine.isAvailable()) {
					machine.pushBack(16);
					GameEngine.clearAlert();
					return;
				}
				machine.goTo(28);
				return;

			case 43:
				e.setTarget(GameEngine.getDefaultSlot());
				setSlot(optionIndex, 3);
				commitSlot();
				return;

			case 31:
				this.machine.goTo(28);
				return;

			case 30:
				if (!tryShowMessage()) {
					this.machine.pending = 3;
					messageShown = false;
				}
				return;

			case 19:
				TextFactory.setVariant(value);
				engine.setDetail(value);
				engine.refreshRoutes();
				if (machine.state == 0) {
					machine.goTo(1);
					return;
				} else {
					machine.goTo(11);
					return;
				}

			case 7:
				controller.moveCursor(1);
				engine.setState(6);
				return;

			case 8:
				controller.moveCursor(-1);
				engine.setState(6);
				return;

			case 54:
			case 56: {
				engine.setState(6);
				int start = focusIndex;
				// Moves the focus forward to the next available slot, wrapping at 23. A full lap
				// back to start leaves the focus unchanged.
				do {
					focusIndex++;
					if (focusIndex >= 23)
						focusIndex = 0;
					if (start == focusIndex)
						return;
				} while (!GameEngine.isSlotAvailable(1 << focusIndex));
				return;
			}

			case 20:
				moveSelection(1);
				return;

			case 21:
				moveSelection(-1);
				return;

			case 53:
			case 55: {
				engine.setState(6);
				int start = focusIndex;
				do {
					focusIndex--;
					if (focusIndex < 0)
						focusIndex = 22;
				} while (start != focusIndex && !GameEngine.isSlotAvailable(1 << focusIndex));
				break;
			}

			case 52:
				// Only when no route is playing and the node is reachable. The current state is
				// stored as the next action before moving to state 29.
				if (!routeActive && e.isReachable(optionIndex)) {
					setSlot(optionIndex, 3);
					e.setEnabled(e.isEquipped(optionIndex));
					engine.setNextAction(machine.state);
					machine.goTo(29);
					return;
				}
				break;
			}
			return;
		}
	}

	/**
	 * The index argument is not used. The items go to position 0 unless the machine is empty.
	 */
	public final void setItems(int index, int[] items) {
		if (machine.isEmpty()) {
			return;
		} else {
			machine.setItems(0, items);
			return;
		}
	}

	/**
	 * A queued message is shown first. State 33 is pushed in front when a message is already
	 * showing, so consecutive messages chain, and the text is copied into messageBuffer for ids 98
	 * and 99. Only when no message is left does the engine's route start playing and get cleared
	 * from the engine.
	 */
	private boolean tryShowMessage() {
		TextBuffer message;
		if ((message = engine.pollMessage()) != null) {
			if (messageShown)
				machine.pushFront(33);
			else
				machine.pushBack(33);
			messageBuffer.setLength(0);
			messageBuffer.append(message);
			messageShown = true;
			return true;
		}
		int[] pending;
		if ((pending = engine.getRoute()) != null) {
			routeActive = true;
			routeIndex = 0;
			route = pending;
			beginMove(pending[0]);
		}
		engine.clearRoute();
		return false;
	}

	private void advanceMessage(int mode) {
		if (tryShowMessage())
			return;
		// Once messages are exhausted, shows text 101 in state 34 once per mode and marks the mode
		// as shown.
		if (!GameEngine.isModeShown(mode)) {
			engine.markModeShown(mode);
			machine.pushBack(34);
			messageBuffer.setLength(0);
			messageBuffer.append(controller.getText(101));
		}
	}

	/**
	 * Read by checkCommand for command 22. Cleared by key releases and by the toggle commands.
	 */
	private boolean inputEnabled;
	private int optionIndex = 0;
	private Image image;
	private int scanIndex;
	private int matchCount;
	/**
	 * Ranges from 0 to 100 and selects the loading stage. Text id 67 formats it.
	 */
	private int progress;
	private int totalCount;
	private int delayTicks = 0;
	/**
	 * -1 means no item is selected.
	 */
	private byte selectedIndex = -1;
	/**
	 * Set by command 28. -1 means no slot is selected, and it marks which of slot ids 79 to 82 is
	 * highlighted.
	 */
	private byte selectedSlot = -1;
	private int selectedHandle = -1;
	/**
	 * Map point shown at the centre of layer 3.
	 */
	private int viewX;
	private int viewY;
	/**
	 * Pan timing. The pan is finished once moveElapsed reaches moveDuration, which is 400 for
	 * moves and 800 for waypoint holds.
	 */
	private int moveDuration;
	private int startX;
	private int startY;
	private int targetX;
	private int targetY;
	private int moveElapsed;
	private boolean routeActive;
	/**
	 * True while the view holds at the current waypoint, false while it travels toward it.
	 */
	private boolean waypointPending;
	private int routeIndex = 0;
	private int[] route;
	private int actionCode = -1;
	/**
	 * Cursor over slots 0 to 22, kept on available slots by stepCursor and commands 53 to 56.
	 */
	private int focusIndex = 0;
	private TextBuffer messageBuffer = new TextBuffer(256);
	private boolean messageShown;
	/**
	 * -1 means no selection is waiting for applyQueuedSelection.
	 */
	private int queuedIndex = -1;
	private int queuedDirection = 0;
}
