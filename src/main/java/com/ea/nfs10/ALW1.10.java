package com.ea.nfs10;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class ALW1 extends MonkeyApp
{

	private class _Main extends Canvas implements Runnable, CommandListener {


		private MIDlet midlet;
		private int state;
		private int selectedIndex;
		private int focusRow2;

		private int itemCount;
		private int itemCount2;

		private static final int ACTION_NONE = 0;
		private static final int ACTION_SELECT = 1;
		private static final int FLAG_OFF = 0;
		private static final int FLAG_ON = 1;
		private static final int FLAG_HIDE_OGP = 2;

		private static final int MAX_ITEMS = 10;
		private static final int ALIGN_RIGHT = 2;
		private static final int ITEM_PADDING = 15;
		private static final int MAX_SIZE = 210;

		private int hoverIndex;
		private int retryLimit;

		private static final int CMD_HELP = 1012;
		private TextBox inputBox;

		private int accountLevel;

		private Vector itemIds;
		private Vector baseItems;
		private Vector commandList;
		private Vector entries;

		private int focusIndex;

		private String headerText;
		private String bodyText;
		private String linkUrl;
		private String errorText;
		private String helpText;
		private String currentUrl;

		private Vector history;
		private Vector richItems;

		private int contentHeight;
		private boolean dirty;

		private int flagCounter;
		private int displayMode;
		private int errorCode;
		private boolean atEnd;

		private int contentTop;
		private int dragCount;
		private int lastError;
		private boolean autoSelect;
		private String busyMessage;

		private String footerText;
		private String[] footerLines;

		private Vector items;
		private int[] columnWidths;
		private int[] colIndexes;
		private int[] columnX;
		private int[] colOffsets;

		private static final int GRID_COLS = 2;
		private static final int FONT_SIZE_SMALL = 2;
		private static final int GRID_CELLS = 10;

		private final ALW1 owner;

	// Handles a command on the current screen and moves to the next one;
	// screens numbered 100 and above are processed on a worker thread.
	private void navigate( final int keyCode, final int gameAction, String commandLabel )
	{
		int nextState = state;
		String selectedLabel;

		if ( selectedIndex < items.size() )
		{
			selectedLabel = items.elementAt( selectedIndex ).toString();
		}
		else
		{
			selectedLabel = "";
		}
		items.removeAllElements();
		switch ( keyCode )
		{
			case 0:
				switch ( state )
				{
					case 0:
						nextState = 1001;
						break;
					case 1:
					{
						if ( selectedIndex < itemCount )
						{
							if ( selectedIndex == 0 )
							{
								if ( getTrialSeconds(this.owner) <= 0 )
								{
									if ( isHasAccess(this.owner) )
									{
										if ( isFirstGaa(this.owner) )
										{
											setFirstGaa(this.owner, false );
										}
										nextState = 1007;
										break;
									}
									nextState = 110;
									break;
								}
								nextState = 1000;
								break;
							}
							int mainIndex = selectedIndex;

							if ( history.size() == 0 )
							{
								if ( !isHasAccess(this.owner) && getMsUniqueId(this.owner) != 0L && --mainIndex == 0 )
								{
									nextState = 1012;
								}
								if ( --mainIndex == 0 )
								{
									if ( getMyAccountUrl(this.owner).startsWith( "ogp://" ) )
									{
										nextState = 210;
										currentUrl = getMyAccountUrl(this.owner);
										if ( getVisible(this.owner) == FLAG_HIDE_OGP )
										{
											if ( currentUrl.indexOf( "?" ) != -1 )
											{
												currentUrl += "&hideOgp=" + isHideOgp(this.owner);
											}
											else
											{
												currentUrl += "?hideOgp=" + isHideOgp(this.owner);
											}
										}
									}
									else
									{
										nextState = 140;
									}
								}
								if ( !"".equals( getMoreGamesUrl(this.owner) ) && !isFirstGaa(this.owner) && --mainIndex == 0 )
								{
									if ( getMoreGamesUrl(this.owner).startsWith( "ogp://" ) )
									{
										nextState = 210;
										currentUrl = getMoreGamesUrl(this.owner);
									}
									else
									{
										callOpenUrl(this.owner, getMoreGamesUrl(this.owner) );
									}
								}
								if ( --mainIndex == 0 )
								{
									nextState = 7;
									commandLabel = getExitMsg(this.owner);
									items.addElement( getYesCmd(this.owner) );
									items.addElement( getNoCmd(this.owner) );
								}
								break;
							}
							if ( --mainIndex == 0 )
							{
								nextState = 1003;
							}
							if ( --mainIndex == 0 )
							{
								nextState = 1002;
							}
							break;
						}

						String url = null;
						for ( int i = 0; i < richItems.size(); i++ )
						{
							RichItem ri = (RichItem) richItems.elementAt(i);
							if ( ri.selectedIndex <= 0 )
							{
								continue;
							}
							if ( ri.type == 9 && ( ri.variant == 6 || ri.variant == 8 ) )
							{
								if ( ri.variant == 6 )
								{
									url = "ogp://submit";
								}
								else
								{
									url = "ogp://cancel";
								}
							}
							else
							{
								url = ri.values[ri.selectedIndex - 1];
							}
							break;
						}

						if ( url != null )
						{
							if ( url.startsWith( "ogp://" ) )
							{
								if ( "ogp://home".equals(url) )
								{
									nextState = 1002;
									break;
								}
								if ( "ogp://cancel".equals(url) )
								{
									boolean found = false;
									for ( int i = 0; i < entries.size(); i++ )
									{
										if ( entries.elementAt(i).equals( currentUrl ) )
										{
											found = true;
											break;
										}
									}

									if ( found )
									{
										currentUrl = "";

										if ( !parseItems( callReadRecordStore(this.owner, 4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
										{
											setContentMd5(this.owner, "" );
										}

										history.removeAllElements();
										nextState = 4;
										for ( int i = 0; i < baseItems.size(); i++ )
										{
											items.addElement( baseItems.elementAt( i ) );
										}
										if ( !"".equals( getTermsMsg(this.owner) ) )
										{
											items.addElement( getTermsCmd(this.owner) );
										}
										items.addElement( getCancelCmd(this.owner) );
										break;
									}
									nextState = 1002;
									break;
								}
								if ( "ogp://back".equals(url) )
								{
									nextState = 1003;
									break;
								}
								if ( "ogp://toggle".equals(url) )
								{
									setHideOgp(this.owner, !isHideOgp(this.owner) );
									callWriteRecordStore(this.owner, 1, null, false );

									if ( isHideOgp(this.owner) )
									{
										contentHeight = 0;
										richItems.removeAllElements();
										nextState = 1;
										break;
									}
									nextState = 1002;
									break;
								}
								if ( "ogp://exit".equals(url) )
								{
									callExit(this.owner);
									return;
								}
								if ( "ogp://submit".equals(url) )
								{
									nextState = 1011;
									break;
								}
								nextState = 210;
								currentUrl = url;
								break;
							}
							callOpenUrl(this.owner, url );
							break;
						}
						nextState = 10;
						commandLabel = getErrorMsg(this.owner);
						items.addElement( getOkCmd(this.owner) );
						break;
					}
					case 2:
						if ( selectedIndex == 0 )
						{
							nextState = 1;
							break;
						}
						if ( selectedIndex == 1 && getVisible(this.owner) == FLAG_HIDE_OGP )
						{
							setHideOgp(this.owner, !isHideOgp(this.owner) );
							callWriteRecordStore(this.owner, 1, null, false );

							if ( isHideOgp(this.owner) )
							{
								contentHeight = 0;
								richItems.removeAllElements();
								nextState = 1;
								break;
							}
							nextState = 1002;
							break;
						}
						nextState = 130;
						break;
					case 3:
						if ( selectedIndex == itemCount2 - 1 )
						{
							if ( getVisible(this.owner) == FLAG_OFF )
							{
								callExit(this.owner);
								return;
							}
							nextState = 1002;
							break;
						}
						nextState = 110;
						break;
					case 4:
					{
						if ( selectedIndex == itemCount2 - 1 )
						{
							nextState = 1;
							break;
						}
						if ( selectedIndex >= commandList.size() )
						{
							nextState = 11;
							commandLabel = getTermsMsg(this.owner);
							items.addElement( getOkCmd(this.owner) );
							break;
						}
						focusIndex = selectedIndex;
						String confirmText = commandList.elementAt( focusIndex ).toString();
						if ( !"".equals( confirmText ) )
						{
							nextState = 9;
							commandLabel = confirmText;
							items.addElement( getCancelCmd(this.owner) );
							items.addElement( getContinueCmd(this.owner) );
							break;
						}
						String target = entries.elementAt( focusIndex ).toString();
						if ( "".equals( target ) )
						{
							nextState = 1006;
							break;
						}
						if ( target.startsWith( "sms://" ) )
						{
							nextState = 1010;
							currentUrl = target;
							break;
						}
						nextState = 210;
						currentUrl = target;
						break;
					}
					case 5:
						if ( isHasAccess(this.owner) )
						{
							if ( isGaaAfterBuy(this.owner) )
							{
								nextState = 1;
								break;
							}
							if ( getTrialSeconds(this.owner) > 0 )
							{
								nextState = 1000;
								break;
							}
							nextState = 1007;
							break;
						}
						if ( selectedIndex == 0 )
						{
							if ( itemCount2 != 1 && ( itemCount2 != 2 || "".equals( getTopUpUrl(this.owner) ) ) )
							{
								nextState = 4;
								for ( int i = 0; i < baseItems.size(); i++ )
								{
									items.addElement( baseItems.elementAt( i ) );
								}
								if ( !"".equals( getTermsMsg(this.owner) ) )
								{
									items.addElement( getTermsCmd(this.owner) );
								}
								items.addElement( getCancelCmd(this.owner) );
								break;
							}
							callExit(this.owner);
							break;
						}
						if ( selectedLabel.equals( getCancelCmd(this.owner) ) )
						{
							nextState = 1;
							break;
						}
						callOpenUrl(this.owner, getTopUpUrl(this.owner) );
						break;
					case 6:
						nextState = 1;
						break;
					case 7:
						if ( selectedIndex == 0 )
						{
							if ( isFirstGaa(this.owner) )
							{
								setFirstGaa(this.owner, false );
								callWriteRecordStore(this.owner, 1, null, false );
							}
							callExit(this.owner);
							return;
						}
						nextState = 1;
						break;
					case 8:
						if ( selectedIndex == 0 )
						{
							nextState = 1004;
							break;
						}
						callExit(this.owner);
						return;
					case 9:
					{
						if ( selectedIndex == 0 )
						{
							nextState = 4;
							for ( int i = 0; i < baseItems.size(); i++ )
							{
								items.addElement( baseItems.elementAt( i ) );
							}
							if ( !"".equals( getTermsMsg(this.owner) ) )
							{
								items.addElement( getTermsCmd(this.owner) );
							}
							items.addElement( getCancelCmd(this.owner) );
							break;
						}
						String target = entries.elementAt( focusIndex ).toString();
						if ( "".equals( target ) )
						{
							nextState = 1006;
							break;
						}
						if ( target.startsWith( "sms://" ) )
						{
							nextState = 1010;
							currentUrl = target;
							break;
						}
						nextState = 210;
						currentUrl = target;
						break;
					}
					case 10:
						nextState = 1002;
						break;
					case 11:
					case 110:
						if ( baseItems.size() > 0 )
						{
							nextState = 4;
							for ( int i = 0; i < baseItems.size(); i++ )
							{
								items.addElement( baseItems.elementAt( i ) );
							}
							if ( !"".equals( getTermsMsg(this.owner) ) )
							{
								items.addElement( getTermsCmd(this.owner) );
							}
							items.addElement( getCancelCmd(this.owner) );
							break;
						}
						if ( getVisible(this.owner) == FLAG_OFF )
						{
							if ( !"".equals( getStartMsg(this.owner) ) )
							{
								nextState = 7;
								commandLabel = getStartMsg(this.owner);
								items.addElement( getOkCmd(this.owner) );
								break;
							}
							if ( !"".equals( getMoreGamesMsg(this.owner) ) && !"".equals( getMoreGamesUrl(this.owner) ) )
							{
								nextState = 12;
								commandLabel = getMoreGamesMsg(this.owner);
								items.addElement( getOkCmd(this.owner) );
								items.addElement( getCancelCmd(this.owner) );
								break;
							}
							callExit(this.owner);
							return;
						}
						if ( !"".equals( getStartMsg(this.owner) ) )
						{
							nextState = 4;
							commandLabel = getStartMsg(this.owner);
							items.addElement( getOkCmd(this.owner) );
							break;
						}
						nextState = 1;
						break;
					case 12:
						if ( selectedIndex == 0 )
						{
							if ( getMoreGamesUrl(this.owner).startsWith( "ogp://" ) )
							{
								nextState = 210;
								currentUrl = getMoreGamesUrl(this.owner);
								break;
							}
							String url;
							if ( getMoreGamesUrl(this.owner).indexOf( "nolog=true" ) == -1 )
							{
								url = getMoreGamesUrl(this.owner);
							}
							else
							{
								StringBuffer buffer = new StringBuffer( getMoreGamesUrl(this.owner) );
								buffer.append( "&partner=" ).append( getPartnerId(this.owner) ).append( "%3a" )
										.append( getRegionCodes(this.owner)[getMultiRegion(this.owner)] ).append( "%3a" )
										.append( getLanguageCodes(this.owner)[getMultiLanguage(this.owner)] );
								buffer.append( "&product=" ).append( "asc%3a" ).append( getPartnerId(this.owner) ).append( "%3a" )
										.append( getProductName(this.owner) );
								url = buffer.toString();
							}
							callOpenUrl(this.owner, url );
							break;
						}
						callExit(this.owner);
						return;
					case 13:
					{
						if ( getMultiPrevChoice(this.owner) != selectedIndex )
						{
							setPurchaseState(this.owner, 0 );
						}
						setMultiPrevChoice(this.owner, selectedIndex );
						setMultiLanguage(this.owner, getMultiPrevChoice(this.owner) );
						if ( !"".equals( getMultiInfoMsg(this.owner) ) )
						{
							nextState = 8;
							commandLabel = getMultiInfoMsg(this.owner);
							items.addElement( getOkCmd(this.owner) );
							items.addElement( getCancelCmd(this.owner) );
							break;
						}
						nextState = 1004;
						break;
					}
					case 14:
						if ( selectedIndex == itemCount2 - 1 )
						{
							nextState = 1009;
							break;
						}
						if ( selectedIndex == 0 )
						{
							callExit(this.owner);
							return;
						}
						nextState = 15;
						commandLabel = getSubscriptionTermsMsg(this.owner);
						items.addElement( getOkCmd(this.owner) );
						break;
					case 15:
						nextState = 14;
						commandLabel = getSubscriptionMsg(this.owner);
						items.addElement( getCancelCmd(this.owner) );
						items.addElement( getTermsCmd(this.owner) );
						items.addElement( getOkCmd(this.owner) );
						break;
					case 16:
						if ( selectedLabel.equals( getCancelCmd(this.owner) ) )
						{
							callExit(this.owner);
							return;
						}
						nextState = 14;
						commandLabel = getSubscriptionMsg(this.owner);
						items.addElement( getCancelCmd(this.owner) );
						if ( !"".equals( getSubscriptionTermsMsg(this.owner) ) )
						{
							items.addElement( getTermsCmd(this.owner) );
						}
						items.addElement( getOkCmd(this.owner) );
						break;
					case 17:
					case 210:
					case 1011:
					{
						if ( state != 17 && commandLabel != null )
						{
							nextState = 17;
							items.addElement( getOkCmd(this.owner) );
							break;
						}
						nextState = 1;
						displayMode = 0;
						if ( !"".equals( currentUrl ) && !"ogp://refresh".equals( currentUrl ) )
						{
							if ( currentUrl.indexOf( "d=true" ) < 0 )
							{
								if ( history.size() > 0 )
								{
									String prevUrl = history.elementAt( history.size() - 1 ).toString();
									if ( !currentUrl.equals( prevUrl ) )
									{
										history.addElement( currentUrl );
									}
								}
								else
								{
									history.addElement( currentUrl );
								}
							}
							break;
						}
						history.removeAllElements();
						break;
					}
					case 18:
						if ( selectedIndex == 0 )
						{
							nextState = 1012;
							break;
						}
						if ( getVisible(this.owner) == FLAG_OFF )
						{
							nextState = 110;
							break;
						}
						if ( isGaaOnStartup(this.owner) && !isFirstCheck(this.owner) )
						{
							nextState = 1;
							displayMode = 0;
							if ( "".equals( currentUrl ) )
							{
								history.removeAllElements();
								break;
							}
							if ( history.size() > 0 )
							{
								String prevUrl = history.elementAt( history.size() - 1 ).toString();
								if ( !currentUrl.equals( prevUrl ) )
								{
									history.addElement( currentUrl );
								}
								break;
							}
							history.addElement( currentUrl );
							break;
						}
						nextState = 110;
						if ( isFirstCheck(this.owner) )
						{
							setFirstCheck(this.owner, false );
							callWriteRecordStore(this.owner, 1, null, false );
						}
						break;
					case 130:
						nextState = 6;
						items.addElement( getOkCmd(this.owner) );
						break;
					case 140:
						nextState = 2;
						items.addElement( getOkCmd(this.owner) );
						if ( getVisible(this.owner) == FLAG_HIDE_OGP )
						{
							if ( isHideOgp(this.owner) )
							{
								items.addElement( getShowOgpCmd(this.owner) );
							}
							else
							{
								items.addElement( getHideOgpCmd(this.owner) );
							}
						}
						if ( accountLevel > 0 )
						{
							items.addElement( getAboutCmd(this.owner) );
						}
						break;
					case 300:
					{
						if ( !"".equals( getSubscriptionId(this.owner) ) )
						{
							if ( !"".equals( getSubscriptionMsg(this.owner) ) )
							{
								nextState = 14;
								commandLabel = getSubscriptionMsg(this.owner);
								items.addElement( getCancelCmd(this.owner) );
								if ( !"".equals( getSubscriptionTermsMsg(this.owner) ) )
								{
									items.addElement( getTermsCmd(this.owner) );
								}
								items.addElement( getOkCmd(this.owner) );
								break;
							}
							nextState = 1009;
							break;
						}
						setSubscriptionId(this.owner, "xxx" );
						callWriteRecordStore(this.owner, 1, null, false );
						nextState = 1005;
						if ( !parseItems( callReadRecordStore(this.owner, 4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
						{
							setContentMd5(this.owner, "" );
						}
						break;
					}
					case 310:
						if ( getConsumerId(this.owner) != null )
						{
							setMoText(this.owner, null );
							setMsisdn(this.owner, null );
							setImsi(this.owner, null );
							setConsumerId(this.owner, null );
							setPurchaseState(this.owner, 0 );
							if ( getMultiLanguage(this.owner) < 0 )
							{
								setLanguageCode(this.owner, "" );
								nextState = 1008;
								break;
							}
							nextState = 1004;
							break;
						}
						hoverIndex++;
						if ( hoverIndex < retryLimit && gameAction != 3 )
						{
							if ( gameAction == 4 )
							{
								setSubscriptionId(this.owner, "xxx" );
								callWriteRecordStore(this.owner, 1, null, false );
								nextState = 8;
								if ( "".equals( getMoErrorMsg(this.owner) ) )
								{
									commandLabel = getErrorMsg(this.owner);
								}
								else
								{
									commandLabel = getMoErrorMsg(this.owner);
								}
								items.addElement( getOkCmd(this.owner) );
							}
							break;
						}
						nextState = 16;
						if ( "".equals( getMoErrorMsg(this.owner) ) )
						{
							commandLabel = getErrorMsg(this.owner);
						}
						else
						{
							commandLabel = getMoErrorMsg(this.owner);
						}
						items.addElement( getOkCmd(this.owner) );
						break;
					case 320:
						if ( gameAction > 0 )
						{
							if ( gameAction == 1 )
							{
								baseItems.removeAllElements();
								baseItems = null;
								itemIds.removeAllElements();
								itemIds = null;
								commandList.removeAllElements();
								commandList = null;
								entries.removeAllElements();
								entries = null;
								currentUrl = "";
								if ( commandLabel != null )
								{
									nextState = 5;
									items.addElement( getOkCmd(this.owner) );
								}
								else if ( isGaaAfterBuy(this.owner) )
								{
									nextState = 1;
								}
								else if ( getTrialSeconds(this.owner) > 0 )
								{
									nextState = 1000;
								}
								else
								{
									nextState = 1007;
								}
							}
							else if ( gameAction == 4 )
							{
								layoutItems();
								nextState = 7;
								if ( commandLabel == null )
								{
									commandLabel = getErrorMsg(this.owner);
								}
								items.addElement( getOkCmd(this.owner) );
							}
							else if ( commandLabel == null )
							{
								nextState = 4;
								for ( int i = 0; i < baseItems.size(); i++ )
								{
									items.addElement( baseItems.elementAt( i ) );
								}
								if ( !"".equals( getTermsMsg(this.owner) ) )
								{
									items.addElement( getTermsCmd(this.owner) );
								}
								items.addElement( getCancelCmd(this.owner) );
							}
							else
							{
								nextState = 5;
								items.addElement( getOkCmd(this.owner) );
								if ( gameAction == 3 )
								{
									if ( !"".equals( getTopUpUrl(this.owner) ) )
									{
										items.addElement( getTopUpCmd(this.owner) );
									}
									if ( !isExitOnSubscribeError(this.owner) )
									{
										items.addElement( getCancelCmd(this.owner) );
									}
								}
							}
						}
						break;
					case 330:
						if ( gameAction > 0 )
						{
							baseItems.removeAllElements();
							baseItems = null;
							itemIds.removeAllElements();
							itemIds = null;
							commandList.removeAllElements();
							commandList = null;
							entries.removeAllElements();
							entries = null;
							currentUrl = "";
							if ( gameAction == 2 && commandLabel == null && !"".equals( getCodeOkMsg(this.owner) ) )
							{
								commandLabel = getCodeOkMsg(this.owner);
							}
							if ( commandLabel != null )
							{
								layoutItems();
								nextState = 5;
								items.addElement( getOkCmd(this.owner) );
								break;
							}
							if ( isGaaAfterBuy(this.owner) )
							{
								nextState = 1;
								break;
							}
							if ( getTrialSeconds(this.owner) > 0 )
							{
								nextState = 1000;
								break;
							}
							nextState = 1007;
							break;
						}
						nextState = 18;
						if ( commandLabel == null )
						{
							commandLabel = getCodeErrorMsg(this.owner);
						}
						items.addElement( getEnterCodeCmd(this.owner) );
						items.addElement( getNotNowCmd(this.owner) );
						break;
					case 1000:
						if ( !isGaaAfterTrial(this.owner) )
						{
							nextState = 110;
						}
						else
						{
							nextState = 1;
						}
						if ( !parseItems( callReadRecordStore(this.owner, 4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
						{
							setContentMd5(this.owner, "" );
						}
						break;
					case 1001:
					{
						setHasAccess(this.owner, verifyAccess() );
						if ( isHasAccess(this.owner) )
						{
							if ( getVisible(this.owner) == FLAG_OFF )
							{
								nextState = 1007;
								break;
							}
							nextState = 1002;
							break;
						}
						if ( getMultiRegion(this.owner) >= 0 )
						{
							if ( getMultiOptions(this.owner)[getMultiRegion(this.owner)].length > 1 && getMultiLanguage(this.owner) < 0 )
							{
								nextState = 1008;
								break;
							}
							if ( !"".equals( getMultiInfoMsg(this.owner) ) )
							{
								nextState = 8;
								commandLabel = getMultiInfoMsg(this.owner);
								items.addElement( getOkCmd(this.owner) );
								items.addElement( getCancelCmd(this.owner) );
								break;
							}
							nextState = 1004;
							break;
						}
						nextState = 7;
						commandLabel = getNoRegionMsg();
						items.addElement( getOkCmd(this.owner) );
						break;
					}
					case 1002:
					{
						currentUrl = "";
						nextState = 1;
						if ( !parseItems( callReadRecordStore(this.owner, 4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
						{
							setContentMd5(this.owner, "" );
						}
						history.removeAllElements();
						break;
					}
					case 1003:
					{
						history.removeElementAt( history.size() - 1 );

						if ( history.size() > 0 )
						{
							currentUrl = history.elementAt( history.size() - 1 ).toString();
							nextState = 210;
							break;
						}
						nextState = 1002;
						break;
					}
					case 1004:
						if ( "".equals( getRequestedMsisdnOrImsi(this.owner) ) && getConsumerId(this.owner) == null )
						{
							nextState = 300;
							break;
						}
						currentUrl = "";
						nextState = 1005;
						if ( !parseItems( callReadRecordStore(this.owner, 4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
						{
							setContentMd5(this.owner, "" );
						}
						break;
					case 1005:
					{
						boolean addToHistory = false;
						switch ( gameAction )
						{
							case 1:
								if ( commandLabel == null )
								{
									if ( getVisible(this.owner) == FLAG_OFF )
									{
										nextState = 1007;
										break;
									}
									addToHistory = true;
									break;
								}
								nextState = 5;
								items.addElement( getOkCmd(this.owner) );
								break;
							case 2:
							case 3:
								if ( commandLabel == null )
								{
									nextState = 4;
									for ( int i = 0; i < baseItems.size(); i++ )
									{
										items.addElement( baseItems.elementAt( i ) );
									}
									if ( !"".equals( getTermsMsg(this.owner) ) )
									{
										items.addElement( getTermsCmd(this.owner) );
									}
									items.addElement( getCancelCmd(this.owner) );
									break;
								}
								nextState = 5;
								items.addElement( getOkCmd(this.owner) );
								if ( gameAction == 3 )
								{
									if ( !"".equals( getTopUpUrl(this.owner) ) )
									{
										items.addElement( getTopUpCmd(this.owner) );
									}
									if ( !isExitOnSubscribeError(this.owner) )
									{
										items.addElement( getCancelCmd(this.owner) );
									}
								}
								break;
							case 4:
								if ( getMsUniqueId(this.owner) == 0L )
								{
									setMsUniqueId(this.owner, -1L );
								}
								nextState = 18;
								if ( commandLabel == null )
								{
									commandLabel = getEnterCodeMsg(this.owner);
								}
								items.addElement( getEnterCodeCmd(this.owner) );
								items.addElement( getNotNowCmd(this.owner) );
								break;
							case 10:
								nextState = 7;
								if ( commandLabel == null )
								{
									commandLabel = getCachedStatusMsg(this.owner);
								}
								items.addElement( getOkCmd(this.owner) );
								break;
							default:
								if ( getTrialSeconds(this.owner) == 0 )
								{
									if ( commandLabel == null )
									{
										if ( getVisible(this.owner) == FLAG_OFF )
										{
											nextState = 110;
											break;
										}
										if ( isGaaOnStartup(this.owner) && !isFirstCheck(this.owner) )
										{
											addToHistory = true;
											break;
										}
										nextState = 110;
										if ( isFirstCheck(this.owner) )
										{
											setFirstCheck(this.owner, false );
											callWriteRecordStore(this.owner, 1, null, false );
										}
										break;
									}
									nextState = 3;
									items.addElement( getOkCmd(this.owner) );
									items.addElement( getCancelCmd(this.owner) );
									break;
								}
								nextState = 1000;
								break;
						}
						if ( addToHistory )
						{
							nextState = 1;
							displayMode = 0;
							if ( "".equals( currentUrl ) )
							{
								history.removeAllElements();
							}
							else if ( history.size() > 0 )
							{
								String prevUrl = history.elementAt( history.size() - 1 ).toString();
								if ( !currentUrl.equals( prevUrl ) )
								{
									history.addElement( currentUrl );
								}
							}
							else
							{
								history.addElement( currentUrl );
							}
						}
						break;
					}
					case 1006:
						if ( gameAction != 0 && gameAction != 5 )
						{
							if ( commandLabel == null )
							{
								nextState = 4;
								for ( int i = 0; i < baseItems.size(); i++ )
								{
									items.addElement( baseItems.elementAt( i ) );
								}
								if ( !"".equals( getTermsMsg(this.owner) ) )
								{
									items.addElement( getTermsCmd(this.owner) );
								}
								items.addElement( getCancelCmd(this.owner) );
								break;
							}
							nextState = 5;
							items.addElement( getOkCmd(this.owner) );
							if ( gameAction == 3 )
							{
								if ( !"".equals( getTopUpUrl(this.owner) ) )
								{
									items.addElement( getTopUpCmd(this.owner) );
								}
								if ( !isExitOnSubscribeError(this.owner) )
								{
									items.addElement( getCancelCmd(this.owner) );
								}
							}
							break;
						}
						if ( gameAction == 0 )
						{
							baseItems.removeAllElements();
							baseItems = null;
							itemIds.removeAllElements();
							itemIds = null;
							commandList.removeAllElements();
							commandList = null;
							entries.removeAllElements();
							entries = null;
						}
						if ( commandLabel != null )
						{
							nextState = 5;
							items.addElement( getOkCmd(this.owner) );
							break;
						}
						if ( isGaaAfterBuy(this.owner) )
						{
							nextState = 1;
							break;
						}
						if ( getTrialSeconds(this.owner) > 0 )
						{
							nextState = 1000;
							break;
						}
						nextState = 1007;
						break;
					case 1007:
						return;
					case 1008:
						nextState = 13;
						for ( int i = 0; i < getMultiOptions(this.owner)[getMultiRegion(this.owner)].length; i++ )
						{
							items.addElement( getMultiSelects(this.owner)[getMultiOptions(this.owner)[getMultiRegion(this.owner)][i]] );
						}
						break;
					case 1009:
						nextState = 310;
						break;
					case 1010:
						nextState = 320;
						break;
					case 1012:
					{
						Display.getDisplay( midlet ).setCurrent( this );
						inputBox = null;
						if ( gameAction == ACTION_SELECT )
						{
							incrementNoEnterTries(this.owner);
							callWriteRecordStore(this.owner, 1, null, false );
							nextState = 330;
							break;
						}
						nextState = 18;
						commandLabel = getEnterCodeMsg(this.owner);
						items.addElement( getOkCmd(this.owner) );
						items.addElement( getCancelCmd(this.owner) );
						break;
					}
					default:
						break;
				}
				break;
			default:
				if ( state != 1004 && state != 1005 && state != 300 && state != 1009 && state != 310 )
				{
					if ( state == 330 )
					{
						if ( getMsUniqueId(this.owner) > 0L && getUserUniqueId(this.owner).equals( userUniqueId2( getMsUniqueId(this.owner) ) ) )
						{
							if ( getVisible(this.owner) == FLAG_OFF )
							{
								nextState = 1007;
							}
							else
							{
								nextState = 1002;
								setHasAccess(this.owner, true );
							}
							callWriteRecordStore(this.owner, 1, null, false );
							break;
						}
						nextState = 18;
						commandLabel = getCodeErrorMsg(this.owner);
						items.addElement( getEnterCodeCmd(this.owner) );
						items.addElement( getNotNowCmd(this.owner) );
						break;
					}
					nextState = 10;
					if ( commandLabel == null )
					{
						commandLabel = getErrorMsg(this.owner);
					}
					items.addElement( getOkCmd(this.owner) );
					break;
				}
				if ( getMsUniqueId(this.owner) > 0L )
				{
					if ( !getUserUniqueId(this.owner).equals( userUniqueId2( getMsUniqueId(this.owner) ) ) )
					{
						nextState = 18;
						commandLabel = getEnterCodeMsg(this.owner);
						items.addElement( getOkCmd(this.owner) );
						items.addElement( getCancelCmd(this.owner) );
						break;
					}
					if ( getTriesLeft(this.owner) <= 0 )
					{
						setTriesLeft(this.owner, 1 );
					}
				}
				if ( getTriesLeft(this.owner) > 0 )
				{
					decrementTriesLeft(this.owner);
					if ( getVisible(this.owner) == FLAG_OFF )
					{
						nextState = 1007;
					}
					else
					{
						nextState = 1002;
						setHasAccess(this.owner, true );
					}
					callWriteRecordStore(this.owner, 1, null, false );
					break;
				}
				nextState = 7;
				if ( commandLabel == null )
				{
					commandLabel = getNoCoverageMsg(this.owner);
				}
				items.addElement( getOkCmd(this.owner) );
				callWriteRecordStore(this.owner, 1, null, false );
				break;
		}
		if ( state != nextState )
		{
			state = nextState;
		}
		selectedIndex = 0;
		focusRow2 = 0;
		autoSelect = ( items.size() == 0 && currentUrl.indexOf( "d=true" ) >= 0 );
		if ( state == 1 )
		{
			layoutItems();
		}
		else if ( items.size() > 0 )
		{
			itemCount2 = items.size();
		}
		if ( itemCount2 > columnWidths.length )
		{
			columnWidths = new int[itemCount2];
			columnX      = new int[itemCount2];
			colIndexes   = new int[itemCount2];
			colOffsets   = new int[itemCount2];
		}
		footerLines = null;

		footerText = commandLabel;
		if ( state >= 100 )
		{
			Thread t = new Thread( this );
			t.start();
		}
		else
		{
			repaint();
			serviceRepaints();
		}
	}

	}
}
