/*
 * Supplies static helpers for a game application built on MonkeyApp, along with instance fields
 * for colours, interface strings, license and connection state, and purchase data. splitText wraps
 * text to a pixel width for a given Font. It carries two-character formatting markers across line
 * breaks so styling continues onto each new line. encodeText turns a string into form-style URL
 * encoding for use in a query string. setDisplay shows a screen through this application's
 * Display; Display.getDisplay accepts it because MonkeyApp is a MIDlet.
 */
package com.ea.nfs10;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class ALW1 extends MonkeyApp {

	/**
	 * Each colour is a packed 0xRRGGBB integer, as the hex notes on some lines show, ready for
	 * Graphics.setColor.
	 */
	private int alinkBgColor =  3315647;
	private int alinkColor =  0; //00000000
	private int alinkShadeColor =  7322586;
	private int bgColor =  0; //00000000
	private int delimiterColor =  5408411;
	private int dialogBgColor =  1653835;
	private int dialogLinkBgColor =  7241349;
	private int dialogLinkColor =  16777215; //00FFFFFF
	private int dialogLinkShadeColor =  10002853;
	private int disabledColor =  2105376; //00202020
	private int formAlinkBgColor =  0; //00000000
	private int formAlinkColor =  11520306;
	private int formBgColor =  2105376; //00202020
	private int formBtnBgColor =  10197915; //009B9B9B
	private int formBtnFrameColor =  4210752; //00404040
	private int formLinkColor =  0; //00000000
	private int frameColor =  5408411;
	private int headerTextColor =  16777215; //00FFFFFF
	private int loadingBgColor =  1653835;
	private int ogpAlinkBgColor =  16777215; //00FFFFFF
	private int ogpAlinkColor =  16777215; //00FFFFFF
	private int ogpBgColor =  0; //00000000
	private int ogpLinkColor =  0; //00000000
	private int scrollColor =  0; //00000000
	private int shadeColor =  927795;
	private int textColor =  16777215; //00FFFFFF
	private int topBgColor =  1457228;
	private int topLinkBgColor =  7241349;
	private int topLinkColor =  13816530; //00D2D2D2
	private int topLinkShadeColor =  10002853;
	
	/**
	 * Most labels start empty; only a few dialog and error texts carry English defaults.
	 */
	private String backNav =  "";
	private String buyGameNav =  "";
	private String cancelCmd =  "Cancel";
	private String chooseCmd =  "";
	private String codeErrorMsg =  "";
	private String codeOkMsg =  "";
	private String confirmDlg =  "";
	private String continueGameNav =  "";
	private String disabledMsg =  "";
	private String enterCodeCmd =  "";
	private String enterCodeMsg =  "";
	private String enterCodeNav =  "";
	private String errorMsg =  "There has been an internal error. Please try again";
	private String exitMsg =  "";
	private String exitNav =  "";
	private String formChooseCmd =  "";
	private String formEnterCmd =  "";
	private String hideOgpCmd =  "";
	private String homeNav =  "";
	private String infoDlg =  "Message";
	private String moreGamesMsg =  "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?";
	private String moreGamesNav =  "";
	private String myAccountDlg =  "";
	private String myAccountNav =  "";
	private String noChoicesMsg =  "";
	private String noCmd =  "";
	private String noCoverageMsg =  "Unable to connect. Please check your settings and coverage and try again.";
	private String okCmd =  "Ok"; //Ok
	private String optionsDlg =  "";
	private String playGameNav =  "";
	private String retryCmd =  "";
	private String showOgpCmd =  "";
	private String startMsg =  "The phone will connect to the Internet to check your license. Select Yes if asked for permission to connect.";
	private String termsCmd =  "";
	private String termsDlg =  "";
	private String termsMsg =  "";
	private String topUpCmd =  "";
	private String unsubscribeCmd =  "";
	private String yesCmd =  "";

	//Skin flags
	private int skinFlags = 0;
	
	private String gameName =  "";

	//Game
	private static int realAppStarted =  0; //0
	private String consumerId =  null; //null
	private int channelId =  0; //0
	private String cidUrl =  "http://client.example/asc/j2me?plid=YOUR_PARTNER_LINE_ID";

	private Image checkOffImage;
	private Image checkOnImage;
	private Image radioOffImage;
	private Image radioOnImage;
	private Image selectImage;
	private Image gameImage = null;
	private String contentMd5 =  "";
	private String moreGamesUrl =  "";
	private String myAccountUrl =  "";
	private String topUpUrl =  "";
	private int triesLeft =  0; //0
	
	private long licenseStart =  0; //0
	private long licenseCheck =  0; //0

	//Connect status
	private int connectType =  0; //0
	private long connectToken =  0; //0
	private int trialSeconds =  0; //0
	private boolean hasAccess =  false; //false
	private int visible =  0; //0
	private boolean hideOgp = false;
	private boolean isTrial = false;
	private boolean gaaAfterBuy = false;
	private boolean gaaOnStartup = false;
	private boolean firstCheck = false;
	private boolean firstGaa = true;
	private boolean gaaAfterTrial = false;
	private boolean exitOnSubscribeError = false;
	private boolean trialAsChoice = false;

	private int padding =  0; //0
	private int fontSize =  8; //8
	private String smsc =  "";

	//Purchase info
	private String moId;
	private String moContent;
	private String moMsg;
	private String moTermsMsg;
	private String moErrorMsg;
	
	private long msUniqueId =  0; //0


	private int noEnterTries = 0;

	private String userUniqueId =  "";
	private String partnerId = "YOUR_PARTNER_ID";
	private String cmsId = "YOUR_CMS_ID";

	//Multi app
	private static String noRegionMsg =  "The application may not be available in your country or we were unable to verify your location. Make sure you have a SIM card in the device to allow us to check the availability of this application in your country.";
	private int multiRegion = -2;
	private int multiLanguage = 0;
	private int multiPrevChoice = -1;



	/**
	 * Returns a single empty string for null or empty text, and the text unchanged when it is one
	 * character long.
	 */
	private static String[] splitText(Font font, String text, int width) {
		int i = 0;
		int i0 = 0;
		Vector strv = new Vector();
		int len = text != null ? text.length() : 0;
		if (len == 0) return new String[]{""};
		if (len == 1) return new String[]{text};
		StringBuffer buf = new StringBuffer();
		int lastSpacePos = -1;
		// format1 holds an active marker that starts with char 0, and format2 one that starts with
		// char 1; null means none is active.
		String format1, format2 = format1 = null;
		
		while (i < len) {
			char c = text.charAt(i);
			
			// A line can only end at a space, a newline, a marker char or the last char, so a
			// width check runs only at these points.
			if (c == ' ' || c == '\n' || c == 0 || c == 1 || i == len - 1) {
				//delimiter
				int delim;
				// At the last char, the cut point moves one past it so that char is part of the
				// measured span.
				if (i == len - 1) 
					delim = i + 1;
				else 
					delim = i;
				
				// The span is trimmed before measuring, so surrounding spaces never force a break.
				// For example, with "aa bb cc" and room for five chars, the check at the last char
				// fails on "aa bb cc". That emits "aa bb" up to the space at 5, and i0 becomes 6.
				if (font.stringWidth(text.substring(i0, delim).trim()) > width) {
					//line too wide
						
					//add formatting chars
					if (format1 != null) {
						if (text.charAt(i0) != (char) 0)
							buf.append(format1);
					} else {
						if (format2 != null && text.charAt(i0) != 1)
							buf.append(format2);
					}
					// The break falls at the last space seen. With no space, the whole over-wide
					// span becomes one line.
					if (lastSpacePos != -1) {
						buf.append(text.substring(i0, lastSpacePos));
						strv.addElement(buf.toString());
						buf.setLength(0);
						i0 = lastSpacePos + 1; 
					} else {
						buf.append(text.substring(i0, delim));
						strv.addElement(buf.toString());
						buf.setLength(0);
						i0 = delim;
					}
				}
				// The remaining tail is handled only while i0 is before the last char.
				if (i0 < text.length() - 1) {
					// A newline or the end of the text flushes the pending span as its own line
					// and resets the space position. In the example above, this emits "cc", giving
					// ["aa bb", "cc"].
					if (c == '\n' || i == len - 1) {
						//add formatting chars
						if (format1 != null) {
							if (text.charAt(i0) != (char) 0)
								buf.append(format1);
						} else {
							if (format2 != null && text.charAt(i0) != 1)
								buf.append(format2);
						}

						//end of paragraph
						if (delim > i0) {
							buf.append(text.substring(i0, delim));
							strv.addElement(buf.toString());
							buf.setLength(0);
						}
						i0 = i + 1; 
						lastSpacePos = -1;
					}
					// A marker char toggles its state. The first occurrence opens a marker made of
					// that char and the next one, if the text is long enough; the second
					// occurrence closes it.
					if (c == '\0')
						if (format1 == null) {
							if (text.length() >= i + 2)
								format1 = text.substring(i, i + 2);
						} else {
							format1 = null;
						}
					else if (c == '\1')
						if (format2 == null) {
							if (text.length() >= i + 2)
								format2 = text.substring(i, i + 2);
						} else {
							format2 = null;
						}
					else if (c == ' ')
						lastSpacePos = i;
				}
			}
			i++;
		}

		// Lines are copied out of the Vector in the order they were added.
		String[] strs = new String[strv.size()];
		strv.copyInto(strs);
		buf = null; strv = null;
		return strs;
	}

	/**
	 * Spaces become '+'. ASCII letters, digits and . - * _ pass through unchanged. Every other
	 * char becomes '%' followed by its code in lowercase hex, so "a/b c" becomes "a%2fb+c".
	 */
	private static String encodeText(String text) throws IOException {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ') {
				buf.append('+');
			} else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '.' || c == '-' || c =='*' || c=='_') {
				buf.append(c);
			} else {
				buf.append('%');
				// Codes below 16 get a leading zero so they always take two digits, e.g. a newline
				// becomes "%0a". Codes above 255 produce more than two hex digits.
				if (c < 16) buf.append('0');
				buf.append(Integer.toHexString((int) c));
			}
		}
		return buf.toString();
	}

	/**
	 * Replaces whatever is currently shown on this application's Display.
	 */
	private void setDisplay(Displayable displayable) {
		Display.getDisplay(this).setCurrent(displayable);
	}

}
