/*
 * Wraps a game MIDlet with a startup layer that runs before the game itself. On the first startApp
 * it reads JAD properties that set messages, URLs, text styling, request key/value pairs and
 * several identifiers. It then picks a region from the SMS centre number's dialing prefix or an
 * ACC-REGION property, picks a language from the device locale, and shows a _Main canvas. Later,
 * startRealApp runs the superclass init and start on a background thread. That thread moves the
 * static realAppStarted from 0 to 1 to 2, and this value decides whether startApp, pauseApp,
 * destroyApp and getCurrentDisplay forward to the game.
 */
package com.ea.nfs10;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ALW1 extends MonkeyApp
{

 /**
  * English defaults, replaced by setupMulti(int) with the strings of the chosen language.
  */
 private String cancelCmd = "Cancel";
 private String errorMsg = "There has been an internal error. Please try again";
 private String infoDlg = "Message";
 private String loadingStr = "Loading...";
 private String moreGamesMsg = "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?";
 private String noCoverageMsg = "Unable to connect. Please check your settings and coverage and try again.";
 private String okCmd = "Ok";
 private String startMsg = "The phone will connect to the Internet to check your license. Select Yes if asked for permission to connect.";
 private String gameName = "";
 private _Main mainCanvas = null;
 private Displayable gameDisplay = null;
 /**
  * 0 before the game runs, 1 after callSuperInitApp, 2 after callSuperStartApp. It is static so
  * the static getCurrentDisplay can read it.
  */
 private static int realAppStarted = 0;
 private boolean initDone = false;
 private String consumerId = null;
 private int channelId = 0;
 private String apiUrl = "http://client.licensing.example/asc/j2me";
 private String cidUrl = "http://client.licensing.example/asc/j2me?plid=PARTNER_PLID";
 /**
  * Becomes "disabled" only when ACC-NO-OGP is exactly "true".
  */
 private String contentMd5 = "";
 private boolean closeOnUrl = true;
 private int padding = 0;
 /**
  * The values 8, 0 and 16 match the MIDP Font size constants for small, medium and large.
  */
 private int fontSize = 8;
 private int urlStyle = 4;
 /**
  * Parallel arrays filled from ACC-REQ-KEYn/ACC-REQ-VALUEn. They stay null when ACC-REQ-COUNT is
  * absent.
  */
 private String[] requestKeys = null;
 private String[] requestValues = null;
 private String terminalId = "440";
 private String rimApn = "";
 private String smsc = "";
 private String partnerId = "PARTNER_ID";
 private String cmsId = "450";

 /**
  * Locale codes indexed by language number, which comes from multiOptions entries, and compared
  * with multiLocale.
  */
 private String[] multiLanguages = {
  "ig",
  "id",
  "bg",
  "da",
  "de",
  "et",
  "en",
  "es",
  "ar",
  "fr",
  "hr",
  "it",
  "jv",
  "lv",
  "lt",
  "hu",
  "ms",
  "nl",
  "no",
  "pl",
  "pt",
  "pt",
  "pt",
  "ro",
  "sq",
  "sk",
  "su",
  "fi",
  "sv",
  "tr",
  "zu",
  "is",
  "cs",
  "el",
  "ru",
  "sr",
  "uk",
  "mk",
  "ha",
  "zh",
  "ko"
 };
 private String[] multiSelects = {
  "Asụsụ Igbo",
  "Bahasa Indonesia",
  "Bulgarian",
  "Dansk",
  "Deutsch",
  "Eesti",
  "English",
  "Español",
  "Français",
  "Français",
  "Hrvatski",
  "Italiano",
  "Javanese",
  "Latviešu",
  "Lietuvių",
  "Magyar",
  "Malay",
  "Nederlands",
  "Norsk",
  "Polski",
  "Português",
  "Português",
  "Português",
  "Română",
  "Shqip",
  "Slovenčina",
  "Sudanese",
  "Suomi",
  "Svenska",
  "Türkçe",
  "isiZulu",
  "Íslenska",
  "Čeština",
  "Ελληνικά",
  "Русский",
  "Српски",
  "Українська",
  "македонски",
  "هَوْسَ",
  "中文",
  "한국어"
 };

 /**
  * -2 means no region has matched yet. Any value of zero or more indexes multiPrefixes and
  * multiOptions.
  */
 private int multiRegion = -2;
 /**
  * -1 means the region offers several languages and none has been chosen.
  */
 private int multiLanguage = 0;
 /**
  * Index into multiOptions[multiRegion], not a global language number; -1 when there is none.
  */
 private int multiPrevChoice = -1;
 /**
  * Lower-cased language part of microedition.locale, for example "en" from "en_GB" or "en-GB".
  */
 private String multiLocale = "";

 private void startRealApp() {
  try {
   if (gameDisplay == null) {
    // The instance initializer captures ALW1.this as owner, because the static helpers take the
    // MIDlet instance explicitly.
    new Thread(new Runnable() {
     private final ALW1 owner;
     {
      owner = ALW1.this;
     }
     public void run() {
      try {
       ALW1.callSuperInitApp(this.owner);
       ALW1.setRealAppStarted(1);
       ALW1.callSuperStartApp(this.owner);
       ALW1.setRealAppStarted(2);
      } catch (Exception e) {}
     }
    }).start();
    // Blocks the caller for one second without joining, so the game thread may still be
    // initialising when full-screen mode is set.
    Thread.sleep(1000L);
    mainCanvas.setFullScreenMode(true);
   }else {
    // Reuses a saved game screen instead of starting another init thread.
    Display.getDisplay(this).setCurrent(this.gameDisplay);
    super.startApp();
   }
  } catch (Exception e) {}
 }

 private void _exit() {
  try {
   destroyApp(true);
  } catch (Exception e) {}
 }

 /**
  * The first call only configures the wrapper and shows _Main. Later calls forward to the game
  * once realAppStarted is above 0.
  */
 public void startApp() {
  if (!this.initDone) {
   try {
    // "cid" here and "CID" below are read as two separate properties.
    String appProperty = getAppProperty("cid");
    if (appProperty != null)
     this.channelId = Integer.parseInt(appProperty);
    appProperty = getAppProperty("cidUrl");
    if (appProperty != null)
     this.cidUrl = appProperty;
    appProperty = getAppProperty("apiUrl");
    if (appProperty != null)
     this.apiUrl = appProperty;
    appProperty = getAppProperty("ACC-PADD");
    if (appProperty != null)
     this.padding = Integer.parseInt(appProperty);
    appProperty = getAppProperty("ACC-MSG");
    if (appProperty != null)
     this.startMsg = appProperty;
    appProperty = getAppProperty("ACC-NO-OGP");
    if ("true".equals(appProperty))
     this.contentMd5 = "disabled";
    appProperty = getAppProperty("MIDlet-Name");
    if (appProperty != null)
     this.gameName = appProperty;
    appProperty = getAppProperty("ACC-CLOSE-ON-URL");
    if (appProperty != null) {
     // Any value other than "true" turns off closing after a URL is opened.
     this.closeOnUrl = "true".equals(appProperty);
    }
    appProperty = getAppProperty("ACC-FONT-SIZE");
    if ("medium".equals(appProperty)) {
     this.fontSize = 0;
    } else if ("large".equals(appProperty)) {
     this.fontSize = 16;
    }
    // URL style is a bit mask of bold (1), italic (2) and underlined (4)
    appProperty = getAppProperty("ACC-URL-STYLE");
    if ("normal".equals(appProperty)) {
     this.urlStyle = 0;
    } else if ("bold".equals(appProperty)) {
     this.urlStyle = 1;
    } else if ("italic".equals(appProperty)) {
     this.urlStyle = 2;
    } else if ("underlined".equals(appProperty)) {
     this.urlStyle = 4;
    } else if ("bolditalic".equals(appProperty)) {
     this.urlStyle = 3;
    } else if ("boldunderlined".equals(appProperty)) {
     this.urlStyle = 5;
    } else if ("italicunderlined".equals(appProperty)) {
     this.urlStyle = 6;
    } else if ("bolditalicunderlined".equals(appProperty)) {
     this.urlStyle = 7;
    }
    // A count of 2 reads ACC-REQ-KEY1, ACC-REQ-VALUE1, ACC-REQ-KEY2 and ACC-REQ-VALUE2, and
    // missing entries are stored as null. A negative or non-numeric count throws, which skips
    // every property read after it.
    appProperty = getAppProperty("ACC-REQ-COUNT");
    if (appProperty != null) {
     int iTmp = Integer.parseInt(appProperty);
     this.requestKeys = new String[iTmp];
     this.requestValues = new String[iTmp];
     int i = 0;
     while (i < iTmp) {
      this.requestKeys[i] = getAppProperty(new StringBuffer().append("ACC-REQ-KEY").append(i + 1).toString());
      this.requestValues[i] = getAppProperty(new StringBuffer().append("ACC-REQ-VALUE").append(i + 1).toString());
      i++;
     }
    }
    appProperty = getAppProperty("ACC_TERMINAL_ID");
    if (appProperty != null)
     this.terminalId = appProperty;
    // Read after ACC_TERMINAL_ID, so it wins when both are set.
    appProperty = getAppProperty("ACC-TERMID");
    if (appProperty != null)
     this.terminalId = appProperty;
    appProperty = getAppProperty("ACC-RIMAPN");
    if (appProperty != null)
     this.rimApn = appProperty;
    if (!"".equals(this.rimApn))
     this.apiUrl = new StringBuffer().append(this.apiUrl).append(this.rimApn).toString();
    appProperty = getAppProperty("CID");
    if (appProperty != null)
     this.consumerId = appProperty;
    appProperty = getAppProperty("opid");
    if (appProperty != null)
     this.partnerId = appProperty;
    appProperty = getAppProperty("ACC-CMSID");
    if (appProperty != null)
     this.cmsId = appProperty;
    // Read after ACC-CMSID, so it overrides it.
    appProperty = getAppProperty("ACC-PRODUCT");
    if (appProperty != null)
     this.cmsId = appProperty;
    appProperty = getAppProperty("ACC-SMSC");
    if (appProperty == null)
     appProperty = System.getProperty("wireless.messaging.sms.smsc");
    if (appProperty != null) {
     // Strips a leading plus so prefixes compare on digits, for example "+4412345" becomes
     // "4412345".
     if ((appProperty.length() > 0) && (appProperty.charAt(0) == '+'))
      appProperty = appProperty.substring(1);
     this.smsc = appProperty;
     setupMulti(this.smsc, -1, false);
    }
    // An exact region-name match overrides any region taken from the SMSC.
    appProperty = getAppProperty("ACC-REGION");
    if (appProperty != null) {
     int i = 0;
     while (i < this.multiRegions.length) {
      if (this.multiRegions[i].equals(appProperty)) {
       this.multiRegion = i;
       break;
      }
      i++;
     }
    }
    // With no SMSC match and no ACC-REGION, the last region serves as the fallback.
    if (this.multiRegion < 0)
     if (this.multiRegion == -2)
      this.multiRegion = (this.multiPrefixes.length - 1);
     else if ("".equals(this.smsc)) {
      this.smsc = "00";
     }
    appProperty = System.getProperty("microedition.locale");
    if (appProperty != null)
      if (appProperty.indexOf("_") != -1)
       this.multiLocale = appProperty.substring(0, appProperty.indexOf("_")).toLowerCase();
      else if (appProperty.indexOf("-") != -1)
       this.multiLocale = appProperty.substring(0, appProperty.indexOf("-")).toLowerCase();
      else
       this.multiLocale = appProperty.toLowerCase();
    // A region with one option always gets choice 0. With several options, the locale must match.
    // Without a match, the choice-0 strings are loaded but multiLanguage is set to -1, so a choice
    // is still pending.
    if (this.multiRegion < 0) {
    } else {
     if (this.multiOptions[this.multiRegion].length > 1) {
      if (!"".equals(this.multiLocale)) {
       for (int i = 0; i < this.multiOptions[this.multiRegion].length; i++) {
        if (this.multiLocale.equals(this.multiLanguages[this.multiOptions[this.multiRegion][i]])) {
         this.multiPrevChoice = i;
         break;
        }
       }
      }
     } else {
      this.multiPrevChoice = 0;
     }
     if (this.multiPrevChoice >= 0) {
      setupMulti(this.multiPrevChoice);
     } else {
      setupMulti(0);
      if (this.multiOptions[this.multiRegion].length > 1) {
       this.multiLanguage = -1;
      }
     }
    }
   } catch (Exception e) {}
   this.initDone = true;
   this.mainCanvas = new _Main(this);
   Display.getDisplay(this).setCurrent(this.mainCanvas);
  } else if (this.realAppStarted > 0) {
   try {
    super.startApp();
   } catch (Exception e) {}
  }
 }

 public void pauseApp()
 {
  // Forwards only after the game's startApp has completed.
  if (this.realAppStarted > 1)
   super.pauseApp();
 }

 public void destroyApp(boolean b)
 {
  // The game is torn down only if it fully started. notifyDestroyed always runs.
  if (this.realAppStarted > 1) {
   try {
    super.destroyApp(b);
   } catch (Exception e) {}
  }
  notifyDestroyed();
 }

 /**
  * Maps the region-local option iLoc to a global language number, then copies that language's
  * strings. multiRegion must already be zero or more.
  */
 private void setupMulti(int iLoc)
 {
  this.multiLanguage = this.multiOptions[this.multiRegion][iLoc];
  this.startMsg = this.multiStartMsg[this.multiLanguage];
  this.errorMsg = this.multiErrorMsg[this.multiLanguage];
  this.noCoverageMsg = this.multiNoCoverageMsg[this.multiLanguage];
  this.moreGamesMsg = this.multiMoreGamesMsg[this.multiLanguage];
  this.okCmd = this.multiOkCmd[this.multiLanguage];
  this.cancelCmd = this.multiCancelCmd[this.multiLanguage];
  this.loadingStr = this.multiLoadingStr[this.multiLanguage];
  this.infoDlg = this.multiInfoDlg[this.multiLanguage];
 }

 // Finds the region whose comma-separated dialing prefixes match the number
 private void setupMulti(String phone, int nCountry, boolean bForceLang)
 {
  // A null or empty number leaves every field unchanged.
  if ((phone != null) && (phone.length() > 0)) {
   // Only in country mode (nCountry >= 0) is a previous region discarded. startApp passes -1, so
   // it only detects the region.
   if (nCountry >= 0) {
    this.multiRegion = -2;
   }
   int i = 0;
   while (i < this.multiPrefixes.length) {
    int l = 0;
    StringBuffer sb = new StringBuffer();
    while (l < this.multiPrefixes[i].length()) {
     char c = this.multiPrefixes[i].charAt(l);
     if (c == ',') {
      String s = sb.toString();
      // The length check keeps substring in range. The first region in array order that matches
      // wins.
      if ((phone.length() >= s.length()) && (s.equals(phone.substring(0, s.length())))) {
       this.multiRegion = i;
       // Leaves only the character loop. The region check below then ends the outer loop.
       break;
      }
      sb.setLength(0);
     } else {
      sb.append(c);
     }
     l++;
    }
    if (this.multiRegion < 0) {
     String tmpSelected = sb.toString();
     if ((phone.length() >= tmpSelected.length()) && (tmpSelected.equals(phone.substring(0, tmpSelected.length())))) {
      this.multiRegion = i;
     }
    }
    if (this.multiRegion >= 0) {
     break;
    }
    i++;
   }
   if (nCountry >= 0) {
    if (this.multiRegion < 0) {
     this.multiRegion = (this.multiPrefixes.length - 1);
    }
    // multiLanguage can end as -1 when neither the locale nor a forced nCountry matches any
    // option.
    if (this.multiOptions[this.multiRegion].length > 1) {
     i = -1;
     if (!"".equals(this.multiLocale)) {
      for (int j = 0; j < this.multiOptions[this.multiRegion].length; j++) {
       if (this.multiLocale.equals(this.multiLanguages[this.multiOptions[this.multiRegion][j]])) {
        i = j;
        break;
       }
      }
     }
     if ((i < 0) && (bForceLang)) {
      int j = 0;
      while (j < this.multiOptions[this.multiRegion].length) {
       if (nCountry == this.multiOptions[this.multiRegion][j]) {
        i = j;
        break;
       }
       j++;
      }
     }
     this.multiLanguage = i;
    } else {
     this.multiLanguage = 0;
    }
    // Forcing a language empties every start message, so the text copied into startMsg is blank.
    if (bForceLang) {
     i = 0;
     while (i < this.multiStartMsg.length) {
      this.multiStartMsg[i] = "";
      i++;
     }
    }
    if (this.multiLanguage >= 0) {
     this.multiPrevChoice = this.multiLanguage;
     setupMulti(this.multiPrevChoice);
    }
   }
  }
 }

 private void openUrl(String rul) {
  try {
   String tmpUrl = null;
   if ((!rul.startsWith("http://")) && (!rul.startsWith("https://"))) {
    tmpUrl = new StringBuffer().append("http://").append(rul).toString();
   } else {
    tmpUrl = rul;
   }
   // By MIDP, true means the MIDlet must exit before the request can be handled, so the app is
   // then destroyed even when closeOnUrl is false.
   boolean requested = platformRequest(tmpUrl);
   if ((requested) || (this.closeOnUrl))
    ALW1.this.destroyApp(true);
  }
  catch (Exception e) {
  }
 }

 public static Displayable getCurrentDisplay(MIDlet app) {
  // Returns null until the game's startApp has completed.
  return (realAppStarted > 1) ? Display.getDisplay(app).getCurrent() : null;
 }
}
