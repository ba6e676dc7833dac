/*
 * Holds the configuration and runtime state of a MonkeyApp subclass as instance and static fields
 * with default values. The fields fall into four groups: skin colours, interface strings, license
 * and connection state, and tables of translated strings. Every field keeps its initializer
 * value until other code assigns it. A few messages (start, no
 * coverage, error, more games, loading) carry English text from the start, while most command and
 * navigation labels begin empty. realAppStarted, authKey and RS_NAME are static and not final, so
 * they are shared by every instance and can be reassigned.
 */
package com.ea.nfs10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Extends MonkeyApp with the wrapper's fields and methods, its menu canvas _Main and the RichItem
 * rows that canvas shows; the game itself comes from the superclass.
 */
public class ALW1 extends MonkeyApp
{
    /**
     * Each colour is a packed 0xRRGGBB int of the kind
     * javax.microedition.lcdui.Graphics.setColor(int) takes. For example, 0x3297BF splits into red
     * 0x32 = 50, green 0x97 = 151 and blue 0xBF = 191. The high byte is always zero here.
     * These color defaults stay in effect for any name that a skin block does not list.
     * parseResources replaces a color only when it finds that color's exact name.
     */
    private int alinkBgColor = 0x3297BF;
    private int alinkColor = 0x000000;
    private int alinkShadeColor = 0x6FBBDA;
    private int bgColor = 0x000000;
    private int delimiterColor = 0x52869B;
    private int dialogBgColor = 0x193C4B;
    private int dialogLinkBgColor = 0x6E7E85;
    private int dialogLinkColor = 0xFFFFFF;
    private int dialogLinkShadeColor = 0x98A1A5;
    /**
     * disabledColor is the same 0x202020 as formBgColor, so a disabled element drawn in this
     * colour on a form background shows no contrast.
     */
    private int disabledColor = 0x202020;
    private int formAlinkBgColor = 0x000000;
    private int formAlinkColor = 0xAFC932;
    private int formBgColor = 0x202020;
    private int formBtnBgColor = 0x9B9B9B;
    private int formBtnFrameColor = 0x404040;
    private int formLinkColor = 0x000000;
    private int frameColor = 0x52869B;
    private int headerTextColor = 0xFFFFFF;
    private int linkColor = 0x000000;
    private int loadingBgColor = 0x193C4B;
    /**
     * The ogp colours form their own set, alongside the dialog, form and top-bar sets. Changing
     * one set leaves the others' defaults untouched.
     */
    private int ogpAlinkBgColor = 0xFFFFFF;
    private int ogpAlinkColor = 0xFFFFFF;
    private int ogpBgColor = 0x000000;
    private int ogpLinkColor = 0x000000;
    private int scrollColor = 0x000000;
    private int shadeColor = 0x0E2833;
    private int textColor = 0xFFFFFF;
    private int topBgColor = 0x163C4C;
    private int topLinkBgColor = 0x6E7E85;
    private int topLinkColor = 0xD2D2D2;
    private int topLinkShadeColor = 0x98A1A5;
    /**
     * Command (Cmd), navigation (Nav), dialog title (Dlg) and message (Msg) labels start as empty
     * strings unless a default is given. Code that shows them gets blank text until they are
     * assigned.
     * Most UI strings start empty and get text only from a skin block. errorMsg, loadingStr,
     * okCmd, cancelCmd, infoDlg and the start, coverage and more-games messages carry fallback
     * text of their own: English defaults, replaced by setupMulti(int) with the strings of the
     * chosen language.
     */
    private String backNav = "";
    private String buyGameNav = "";
    private String cancelCmd = "Cancel";
    private String chooseCmd = "";
    private String codeErrorMsg = "";
    private String codeOkMsg = "";
    private String confirmDlg = "";
    private String continueGameNav = "";
    private String disabledMsg = "";
    private String enterCodeCmd = "";
    private String enterCodeMsg = "";
    private String enterCodeNav = "";
    /**
     * This default is the same text as the English entry at index 6 of multiErrorMsg.
     */
    private String errorMsg = "There has been an internal error. Please try again";
    private String exitMsg = "";
    private String exitNav = "";
    private String formChooseCmd = "";
    private String formEnterCmd = "";
    private String hideOgpCmd = "";
    private String homeNav = "";
    private String infoDlg = "Message";
    private String loadingStr = "Loading...";
    /**
     * Unlike noCoverageMsg, this message ends in a question, so it reads as a yes/no prompt rather
     * than a plain notice.
     */
    private String moreGamesMsg = "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?";
    private String moreGamesNav = "";
    private String myAccountDlg = "";
    private String myAccountNav = "";
    private String noChoicesMsg = "";
    private String noCmd = "";
    private String noCoverageMsg = "Unable to connect. Please check your settings and coverage and try again.";
    private String okCmd = "Ok";
    private String optionsDlg = "";
    private String playGameNav = "";
    private String retryCmd = "";
    private String showOgpCmd = "";
    /**
     * This is one of the few messages with a default that is not empty. Its text tells the user
     * that a license check over the Internet follows.
     */
    private String startMsg = "The phone will connect to the Internet to check your license. Select Yes if asked for permission to connect.";
    private String termsCmd = "";
    private String termsDlg = "";
    private String termsMsg = "";
    private String topUpCmd = "";
    private String tryGameNav = "";
    private String unsubscribeCmd = "";
    private String yesCmd = "";
    /**
     * Starts at 0, so no bit of skinFlags is set by default.
     * Read as the first int of the skin block, and zero until a skin has been parsed.
     */
    private int skinFlags = 0;
    private String gameName = "";

    /**
     * Both display references start null, so code using them must set them before use.
     */
    private _Main mainCanvas = null;
    /**
     * Set in trialEnd to the displayable that was current just before mainCanvas was shown.
     */
    private Displayable gameDisplay = null;
    /**
     * Static, so the value persists across instances of the class for as long as the class stays
     * loaded, unlike initDone, which belongs to each instance.
     * 0 before the game runs, 1 once its start thread runs (MonkeyApp's constructor has already
     * built the game), 2 after callSuperStartApp. It is static so
     * the static getCurrentDisplay can read it.
     */
    private static int realAppStarted = 0;
    private boolean initDone = false;
    /**
     * null means no id. Record 1 stores null as an empty string, and loading turns an empty string
     * back into null.
     */
    private String consumerId = null;
    private int channelId = 0;
    /**
     * Both URLs share one base; cidUrl adds only a single query parameter to it.
     */
    private String apiUrl = "http://client.license-server.example/asc/j2me";
    private String cidUrl = "http://client.license-server.example/asc/j2me?plid=eagj";
    private static String authKey = "AUTH_KEY_PLACEHOLDER";
    /**
     * protoVersion and ogpVersion are the only compile-time constants apart from the RS_ ids. They
     * cannot change at run time.
     */
    private static final int protoVersion = 13;
    private static final int ogpVersion = 4;
    /**
     * These five images have no initializer, so they are null until loaded.
     */
    private javax.microedition.lcdui.Image checkOffImage;
    private javax.microedition.lcdui.Image checkOnImage;
    private javax.microedition.lcdui.Image radioOffImage;
    private javax.microedition.lcdui.Image radioOnImage;
    private javax.microedition.lcdui.Image selectImage;
    /**
     * RS_NAME is static but not final, so it can be replaced at run time, whereas the four id
     * constants below cannot.
     * One store holds all four records. Records are told apart only by their record IDs 1 to 4.
     */
    private static String RS_NAME = "ALW1-0";
    /**
     * The four ids run from 1 to 4 with no gaps or duplicates, one each for settings, skin, game
     * image and content.
     */
    private static final int RS_SETTINGS = 1;
    private static final int RS_SKIN = 2;
    private static final int RS_GAME_IMAGE = 3;
    private static final int RS_CONTENT = 4;
    /**
     * gameImage null paired with gameImageSize 0 is the empty state; keep the two consistent when
     * either is set.
     */
    private javax.microedition.lcdui.Image gameImage = null;
    private int gameImageSize = 0;
    /**
     * The two MD5 strings start empty, so no stored skin or content digest is present by default.
     * Each hash is written just ahead of its data in records 2 and 4. A failed load resets it to
     * empty, except that a contentMd5 of "disabled" is kept.
     */
    private String skinMd5 = "";
    /**
     * Becomes "disabled" only when ACC-NO-OGP is exactly "true".
     */
    private String contentMd5 = "";
    /**
     * Record 1 saves moreGamesUrl, myAccountUrl, topUpUrl, triesLeft, licenseStart, licenseCheck,
     * connectType, connectToken, visible, hideOgp, firstCheck, firstGaa, noStarts, consumerId,
     * multiPrevChoice, channelId, smsc, moTries, msUniqueId, noEnterTries and userUniqueId. The
     * other fields, such as trialSeconds, hasAccess and isTrial, live only in memory.
     */
    private String moreGamesUrl = "";
    private String myAccountUrl = "";
    private String topUpUrl = "";
    /**
     * triesLeft, licenseStart and licenseCheck all start at zero. The two long fields and the long
     * connectToken have room for values beyond the int range.
     */
    private int triesLeft = 0;
    private long licenseStart = 0;
    private long licenseCheck = 0;
    private int connectType = 0;
    private long connectToken = 0;
    private int trialSeconds = 0;
    /**
     * hasAccess starts false, so access is denied until something sets it. closeOnUrl, on the next
     * line, is the only flag in this group that defaults to true.
     */
    private boolean hasAccess = false;
    private boolean closeOnUrl = true;
    /**
     * visible is an int rather than a boolean, so it can hold more than two states. Its default is
     * 0.
     */
    private int visible = 0;
    private boolean hideOgp = false;
    private boolean isTrial = false;
    private boolean gaaAfterBuy = false;
    private boolean gaaOnStartup = false;
    private boolean firstCheck = false;
    /**
     * firstGaa alone among the gaa flags defaults to true, while gaaAfterBuy, gaaOnStartup and
     * gaaAfterTrial start false.
     */
    private boolean firstGaa = true;
    private boolean gaaAfterTrial = false;
    private boolean exitOnSubscribeError = false;
    private boolean trialAsChoice = false;
    private int noStarts = 0;
    private int padding = 0;
    /**
     * The values 8, 0 and 16 match the MIDP Font size constants for small, medium and large.
     */
    private int fontSize = 8;
    private int urlStyle = 4;
    /**
     * Both request arrays start null rather than empty, so readers must check for null before
     * taking a length or indexing.
     * Parallel arrays filled from ACC-REQ-KEYn/ACC-REQ-VALUEn. They stay null when ACC-REQ-COUNT is
     * absent.
     */
    private String[] requestKeys = null;
    private String[] requestValues = null;
    /**
     * terminalId is kept as a String even though its default holds only digits.
     */
    private String terminalId = "440";
    private String rimApn = "";
    /**
     * On load, a non-empty value already in memory wins over the stored one.
     */
    private String smsc = "";
    /**
     * The mo strings have no initializer, so Java sets them to null, unlike the other strings,
     * which start as empty strings.
     */
    private String moId;
    private String moShortCode;
    private String moContent;
    private String moMsg;
    private String moTermsMsg;
    private String moErrorMsg;
    /**
     * The phone's number and SIM id and the purchase state, which the MO flow clears once the
     * server has identified the phone.
     */
    private String msisdn;
    private String imsi;
    private int purchaseState = 0;
    /**
     * moTries and noEnterTries are counters that start at zero.
     */
    private int moTries = 0;
    /**
     * msUniqueId starts at 0 and userUniqueId starts empty, so neither carries an id until
     * assigned.
     * Zeroed before saving when writeRecordStore is called with resetUniqueId true. Any value of
     * zero or below is saved as 0.
     */
    private long msUniqueId = 0;
    private int noEnterTries = 0;
    private String userUniqueId = "";
    /**
     * The four static tables hold one label per language in matching positions. The English entry
     * sits at index 6 in each: here "Cancel" equals the cancelCmd default. multiCancelCmd has 41
     * entries, and some values repeat, such as "Cancelar" and "Batal", so a value does not map
     * back to a single index.
     */
    private static String[] multiCancelCmd = { "Kgbuo", "Batal", "\u041e\u0442\u043a\u0430\u0437", "Annuller",
            "Abbrechen", "Loobu", "Cancel", "Cancelar", "\u0625\u0644\u063a\u0627\u0621", "Annuler", "Poni\u0161titi",
            "Annulla", "Cancelar", "Atcelt", "At\u0161aukti", "M\u00e9gse", "Batal", "Annuleren", "Avbryt", "Anuluj",
            "Cancelar", "Cancelar", "Cancelar", "Revocare", "Anulo", "Zru\u0161i\u0165", "Batal", "Peruuta", "Avbryt",
            "\u0130ptal", "Susa", "H\u00e6tta vi\u00f0", "Zru\u0161it", "\u0391\u03ba\u03cd\u03c1\u03c9\u03c3\u03b7",
            "\u041e\u0442\u043c\u0435\u043d\u0430", "Otka\u017ei",
            "\u0421\u043a\u0430\u0441\u0443\u0432\u0430\u0442\u0438", "\u041e\u0442\u043a\u0430\u0436\u0438", "Soke",
            "\u53d6\u6d88", "\ucde8\uc18c" };
    /**
     * The entry at index 6 is the same text as the errorMsg default. Entries differ in length and
     * wording from language to language, so layout code must allow for long messages.
     */
    private static String[] multiErrorMsg = { "Mperi emeela. Ngwa a ga-akw\u1ee5s\u1ecb.",
            "Terjadi kesalahan. Aplikasi akan ditutup.",
            "\u0412\u044a\u0437\u043d\u0438\u043a\u043d\u0430 \u0433\u0440\u0435\u0448\u043a\u0430",
            "Der opstod en fejl. Programmet afsluttes.", "Es ist ein Fehler aufgetreten. Die Anwendung wird beendet.",
            "Ilmnes t\u00f5rge. Rakendus suletakse.", "There has been an internal error. Please try again",
            "Ocurri\u00f3 un error. Posiblemente no pudimos conectarte. Por favor abre de nuevo la aplicaci\u00f3n verificando que tengas se\u00f1al y saldo y vuelve a intentar.",
            "\u062d\u062f\u062b \u062e\u0637\u0623 \u0645\u0627. \u0641\u064a \u0627\u0644\u0623\u063a\u0644\u0628 \u0628\u0633\u0628\u0628 \u0641\u0634\u0644 \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u0627\u062a\u0635\u0627\u0644. \u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0645\u0646\u062a\u062c \u0648\u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u062a\u063a\u0637\u064a\u0629 \u0634\u0628\u0643\u0629 \u0627\u0644\u0627\u062a\u0635\u0627\u0644\u0627\u062a \u0648\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644\u060c \u062b\u0645 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.",
            "Une erreur est survenue. L'application va se fermer.",
            "Do\u0161lo je do gre\u0161ke. Program \u0107e zavr\u0161iti s radom.",
            "Si \u00e8 verificato un errore, l'applicazione verr\u00e0 chiusa.",
            "Ana kesalahan. Aplikasi bakal dipungkasi.",
            "Ir radusies k\u013c\u016bda. Lietojumprogramma tiks aizv\u0113rta.", "Klaida. Programa u\u017esidarys. ",
            "Hiba t\u00f6rt\u00e9nt. Az alkalmaz\u00e1s bez\u00e1rul.",
            "Ralat telah berlaku. Aplikasi akan ditamatkan.",
            "Er is een fout opgetreden. De applicatie wordt afgesloten.",
            "Det har oppst\u00e5tt en feil. Programmet vil bli avsluttet.",
            "Wyst\u0105pi\u0142 problem. Prawdopodobnie nie mog\u0142e\u015b si\u0119 po\u0142\u0105czy\u0107 z sieci\u0105. Zrestartuj aplikacj\u0119 i sprawd\u017a zasi\u0119g i ustawienia po\u0142\u0105czenia z sieci\u0105 po czym spr\u00f3buj ponownie.",
            "Ocorreu um erro. A aplica\u00e7\u00e3o ser\u00e1 encerrada.", "Erro: o aplicativo ser\u00e1 fechado.",
            "Ocorreu um erro. A aplica\u00e7\u00e3o ser\u00e1 encerrada.",
            "A ap\u0103rut o eroare. Aplica\u0163ia se va \u00eenchide.",
            "Ka ndodhur nj\u00eb gabim. Aplikimi do t\u00eb mbyllet.",
            "Vyskytla sa chyba. Aplik\u00e1cia sa ukon\u010d\u00ed.", "Aya kasalahan. Aplikasi bakal pareum",
            "Virhe, Sovellus lopetetaan.", "Ett fel har uppst\u00e5tt. Programmet avslutas.",
            "Bir hata meydana geldi. Uygulama sonland\u0131r\u0131lacak.", "Iphutha livelile. Uhlelo luzophela.",
            "Villa kom upp. Forritinu ver\u00f0ur loka\u00f0.", "Do\u0161lo k chyb\u011b. Aplikace bude ukon\u010dena.",
            "\u03a0\u03c1\u03bf\u03ad\u03ba\u03c5\u03c8\u03b5 \u03c3\u03c6\u03ac\u03bb\u03bc\u03b1. \u0397 \u03b5\u03c6\u03b1\u03c1\u03bc\u03bf\u03b3\u03ae \u03b8\u03b1 \u03c4\u03b5\u03c1\u03bc\u03b1\u03c4\u03b9\u03c3\u03c4\u03b5\u03af.",
            "\u041e\u0448\u0438\u0431\u043a\u0430. \u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0431\u0443\u0434\u0435\u0442 \u0437\u0430\u043a\u0440\u044b\u0442\u043e.",
            "Do\u0161lo je do gre\u0161ke. Aplikacija \u0107e se prekinuti.",
            "\u0421\u0442\u0430\u043b\u0430\u0441\u044f \u043f\u043e\u043c\u0438\u043b\u043a\u0430. \u041f\u0440\u043e\u0433\u0440\u0430\u043c\u0443 \u0431\u0443\u0434\u0435 \u0437\u0430\u043a\u0440\u0438\u0442\u043e.",
            "\u0421\u0435 \u043f\u043e\u0458\u0430\u0432\u0438 \u0433\u0440\u0435\u0448\u043a\u0430. \u0410\u043f\u043b\u0438\u043a\u0430\u0446\u0438\u0458\u0430\u0442\u0430 \u045c\u0435 \u0437\u0430\u0432\u0440\u0448\u0438.",
            "Kuskure ya faru. Aiki zai \u0199are.",
            "\u53d1\u751f\u9519\u8bef\u3002 \u5e94\u7528\u7a0b\u5e8f\u5c06\u7ed3\u675f\u3002",
            "\uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc751\uc6a9\ud504\ub85c\uadf8\ub7a8\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4." };
    /**
     * The entry at index 6, "Message", equals the infoDlg default. Like multiCancelCmd, this table
     * has 41 entries.
     */
    private static String[] multiInfoDlg = { "Ozi", "Pesan", "\u0421\u044a\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
            "Meddelelse", "Nachricht", "Teade", "Message", "Mensaje", "\u0631\u0633\u0627\u0644\u0629", "Message",
            "Poruka", "Messaggio", "Pesen", "Zi\u0146a", "\u017dinut\u0117", "\u00dczenet", "Mesej", "Bericht",
            "Melding", "Wiadomo\u015b\u0107", "Mensagem", "Mensagem", "Mensagem", "Mesaj", "Mesazh", "Spr\u00e1va",
            "Pes\u00e9n", "Viesti", "Meddelande", "Mesaj", "Umlayezo", "Skilabo\u00f0", "Zpr\u00e1va",
            "\u039c\u03ae\u03bd\u03c5\u03bc\u03b1", "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435", "Poruka",
            "\u041f\u043e\u0432\u0456\u0434\u043e\u043c\u043b\u0435\u043d\u043d\u044f",
            "\u041f\u043e\u0440\u0430\u043a\u0430", "Sa\u0199o", "\u4fe1\u606f", "\uba54\uc2dc\uc9c0" };
    /**
     * The entry at index 6, "Loading...", equals the loadingStr default. Some entries end in an
     * ellipsis and others do not.
     */
    private static String[] multiLoadingStr = { "N-adny", "Memuat",
            "\u0417\u0430\u0440\u0435\u0436\u0434\u0430\u043d\u0435", "Indl\u00e6ser", "Laden", "Laadimine",
            "Loading...", "Cargando...", "\u062c\u0627\u0631\u064a \u0627\u0644\u062a\u062d\u0645\u064a\u0644",
            "Chargement", "U\u010ditavanje", "Caricamento in corso", "Lagi muat", "Lejupiel\u0101d\u0113",
            "\u012ekeliama", "Bet\u00f6lt\u00e9s", "Memuat", "Laden", "Laster inn", "Wczytywanie", "A carregar",
            "Carregando...", "A carregar...", "\u00cenc\u0103rcare", "Duke ngarkuar", "Na\u010d\u00edtava sa",
            "Nyandak", "Ladataan", "L\u00e4ser in", "Y\u00fckleniyor", "Iyalayisha", "Hle\u00f0",
            "Prob\u00edh\u00e1 na\u010d\u00edt\u00e1n\u00ed", "\u03a6\u03cc\u03c1\u03c4\u03c9\u03c3\u03b7",
            "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430", "U\u010ditavanje",
            "\u0417\u0430\u0432\u0430\u043d\u0442\u0430\u0436\u0435\u043d\u043d\u044f",
            "\u0412\u0447\u0438\u0442\u0443\u0432\u0430\u045a\u0435", "Shigarwa", "\u6b63\u5728\u52a0\u8f7d",
            "\ub85c\ub4dc \uc911" };
    /**
     * More-games prompts indexed like multiLanguages, for setupMulti(int). No translations are held,
     * so every entry is the English moreGamesMsg default.
     */
    private static String[] multiMoreGamesMsg = {
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // igbo
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // in
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // bg
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // da
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // de
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // et
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // en
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // es
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // ar
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // fr
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // hr
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // it
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // jv
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // lv
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // lt
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // hu
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // ms
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // nl
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // no
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // pl
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // pt
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // pt-BR
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // pt
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // ro
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // sq
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // sk
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // su
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // fi
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // sv
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // tr
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // zu
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // is
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // cs
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // el
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // ru
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // sr-Latn
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // uk
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // mk
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // ha
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?", // zh-Hans
            "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?" // ko
    };

    /*
     * Holds two parallel, statically initialised string tables, one row per language. Each row pairs a
     * localized "unable to connect" message with the confirmation label meant to sit beside it. A
     * single index picks a row in both arrays, so the same position always gives a message and its
     * matching label; English, for example, sits at index 6 in each. Both arrays have 41 entries,
     * indices 0 to 40. setupMulti(int) picks the index from multiOptions, so any lookup stays inside that
     * range. Adding, removing or reordering a language means editing both arrays at the same position.
     */
    /**
     * Both tables are static, so they are built
     * once when the class initialises and are shared by every instance. Both are private, so only code
     * in ALW1 itself, including any nested classes, can index into them. A subclass cannot reach them
     * directly even though it shares the MonkeyApp base. Keeping the arrays the same length is what
     * lets one index be used for both without an ArrayIndexOutOfBoundsException on the shorter one.
     */

    // Localized "unable to connect" messages; each index matches the label at the same index in multiOkCmd
    private static String[] multiNoCoverageMsg = {
            "Ọnweghị ike ijikọ. Nke a nwere ike ịbụ maka na ịnọghị na mkpuchi, ịnweghị ego ma ọ bụ ịnwere ntọala njikọ na-adabaghị. Biko kpọtụrụ ntuziaka onye ọrụ maka ozi otu esi ejikọ na Ịntanetị.", // igbo
            "Tidak dapat tersambung. Hal ini mungkin karena Anda di luar jangkauan, kehabisan pulsa, atau pengaturan sambungan salah. Baca panduan pengguna untuk informasi tentang cara menyambung ke Internet. ", // in
            "Неуспешна връзка. Това може да е поради липса на покритие, неналични средства или неправилни настройки. Консултирайте се с ръководството за потребителя за повече информация за свързване.", // bg
            "Kunne ikke oprette forbindelse. Du er muligvis uden for dækningsområde. Se brugervejl. for oplysninger om, hvordan du opretter forbindelse til internettet.", // da
            "Keine Verbindung möglich. Entweder keine Netzabdeckung, Karte leer oder falsche Verbindungseinstellungen. Infos zum Herstellen einer Internetverbindung findest du im Benutzerhandbuch.", // de
            "Ei saanud ühendust luua. Võimalik, et oled väljaspool leviala, krediit on otsas või on määratud valed ühenduseseaded. Teavet Interneti-ühendsue loomise kohta leiad kasutusjuhendist.", // et
            "Unable to connect. Please check your settings and coverage and try again.", // en
            "Tu móvil no puede conectarse. Por favor verifica configuraciones y cobertura y vuelve a intentar", // es
            "هاتفك غير قادر على إجراء الاتصال. الرجاء التحقق من إعدادات الاتصال وتغطية الشبكة وإعادة المحاولة.", // ar
            "Connexion impossible. Vous êtes peut-être hors réseau, n’avez plus de crédit ou avez des paramètres de connexion incorrects. Consultez le manuel d’utilisation pour plus d’informations sur la connexion à Internet.", // fr
            "Ne mogu se povezati. To je možda zbog toga što niste obuhvaćeni mrežom, nemate sredstava ili su postavke veze neispravne. Informacije o načinu povezivanja s internetom potražite u korisničkom priručniku.", // hr
            "Impossibile eseguire la connessione: non hai copertura, non hai più credito o hai delle impostazioni di connessione non corrette. Per informazioni su come connetterti a Internet, consulta la guida per l'utente.", // it
            "Ora bisa nyambung. Iki bisa uga amarga sampeyan ora dijangko jaringan, kentekan dhuwit utawa setelan sambungan salah. Waca panduan pangguna kanggo informasi cara nyambung menyang Internet.", //jv
            "Nevarēja izveidot savienojumu. Tas var būt nepietiekama tīkla pārklājuma, ierobežotu finansiālo līdzekļu vai nepareizu iestatījumu dēļ. Informāciju par savienojuma izveidošanu ar internetu skat. lietošanas rokasgrāmatā.", // lv
            "Nepavyko prisijungti. Tai galėjo nutikti dėl to, kad esate už ryšio ribų, trūksta lėšų arba yra neteisingi ryšio nustatymai. Kad sužinotumėte, kaip prijungti internetą, žiūrėkite vartotojo vadovą.", // lt
            "Nem sikerült kapcsolatot létesíteni. Lehet, hogy nincs lefedettség, túllépte a keretet vagy hibásak a kapcsolati beállítások. A kapcsolódás módjáról a felhasználói kézikönyvben olvashat.", // hu
            "Tidak dapat bersambung. Ini mungkin kerana anda berada di luar liputan, tidak mempunyai wang atau mmpunyai tetapan sambungan yang salah. Sila rujuk pada panduan pengguna untuk maklumat mengenai cari bagi bersambung kpd Internet.", // ms
            "Kan geen verbinding maken. Mogelijk heb je geen dekking, is je saldo op of zijn de verbindingsinstellingen onjuist. Raadpleeg de gebruikershandleiding voor informatie over verbinding maken met internet.", // nl
            "Kunne ikke koble til. Dette kan skyldes at du er utenfor dekningsområdet, ikke har penger igjen på telefonen eller har feil tilkoblingsinnstillinger. Du finnerinformasjon om hvordan du kobler til Internett, i brukerveiledningen.", // no
            "Twój telefon nie może się połączyć. Sprawdź zasięg i ustawienia połączenia z siecią i spróbuj ponownie.", // pl
            "Impossível ligar. Isto pode dever-se a estar fora da área de cobertura, não ter saldo ou as definições de ligação estarem incorrectas. Consulte o manual do utilizador para obter informações sobre como ligar-se à Internet.", // pt
            "Impossível conectar. Isso pode ser causado por falta de cobertura na área, falta de crédito ou configurações de conexão incorretas. Consulte o guia do usuário para obter informações sobre a conexão à Internet.", // pt-BR
            "Impossível ligar. Isto pode dever-se a estar fora da área de cobertura, não ter saldo ou as definições de ligação estarem incorrectas. Consulte o manual do utilizador para obter informações sobre como ligar-se à Internet.", // pt
            "Imposibil de conectat. Probabil nu vă aflaţi în zona de acoperire, nu dispuneţi de fonduri suficiente sau setările de conectare sunt incorecte. Consultaţi ghidul utilizatorului pentru modul de conectare la Internet.", // ro
            "Nuk mund të lidhet. Kjo mund të ketë ndodhur pasi jeni jashtë mbulimit, pa fonde ose keni cilësime të gabuara të lidhjes. Ju lutemi këshilluni me udhëzuesin e përdoruesit për informacione si të lidheni me internet.", // sq
            "Pripojenie sa nepodarilo. Príčinou môže byť nedostupné pokrytie siete, nedostatok peňažných prostriedkov alebo nesprávne nastavenie pripojenia. Informácie o pripojení na Internet nájdete v používateľskej príručke.", // sk
            "Teu tiasa nyambung. Ieu tiasa kusabab anjeun diluar wewengkon, séép biaya atawa aya kasalahan setélan sambungan. Mangga tingali buku patunjuk kanggi inpormasi nyambungkeun ka internét", //su
            "Yhteyden muodostaminen epäonnistui. Tämä voi johtua kentän heikkoudesta, katteen loppumisesta tai vääristä yhteysasetuksista. Haluatko kokeilla jotain muuta?", // fi
            "Det gick inte att ansluta. Det kan bero på att du saknar täckning eller pengar eller på felaktiga anslutningsinställningar. Information om hur du ansluter till Internet finns i användarhandboken.", // sv
            "Bağlantı kurulamıyor. Buna kapsama alanı dışında olmanız, kontörünüzün olmaması veya bağlantı ayarlarınızın hatalı olması neden olabilir. Lütfen Internet'e bağlanma konusunda kullanım kılavuzundan bilgi alın. ", // tr
            "Ayik ukux. Lokhu kunga ngenxa yokuthi awunak, awuna noma unamas okuxhuma angalun. Sicela uxhu nesiq ", // zu
            "Ekki tókst að tengjast. Þetta gæti verið vegna þess að þú sért utan þjónustusvæðis, inneign er á þrotum eða tengistillingar rangar. Athugaðu notendahandbók til að fá upplýsingar um hvernig tengst er við internetið.", // is
            "Nelze se připojit. Příčinou může být nedostupné pokrytí sítě, nedostatek peněžních prostředků nebo nesprávné nastavení připojení. Informace o připojení k Internetu naleznete v uživatelské příručce.",
            "Αδυν. σύνδ. Αυτό ίσως οφείλεται στο ότι είστε εκτός κάλυψης, στο ότι δεν έχετε επαρκή χρήματα ή σε λάθος ρυθμ. σύνδ. Δείτε τον οδ. χρήστη για πληρ. για τη σύνδ. στο Internet.", // el
            "Сбой подключения. Возможные причины: телефон вне зоны действия сети, нет средств или введены неверные параметры подключения. О подключении к Интернет см. руководство по экспл.", // ru
            "Niste mogli da se povežete. Razlog može da bude nepokrivenost mrežom, nedostatak sredstava ili pogrešna podešavanja postavki. Pogledajte priručnik za korisnike za informacije o povezivanju na Internet.", // sr-Latn
            "Не вдається встановити з’єднання. Можливо, відсутнє покриття, відсутні кошти на рахунку або задано неправильні парам. з’єднання. Відомості щодо з’єднання з Інтернетом див. у посібнику користувача.", // uk
            "Не може да се поврзе. Можеби сте надвор од покриеност, немате средства или имате погрешни прилагодувања на конекција. Видете го упатството за инфо. како да се поврзете на интернет.", // mk
            "Ya gagara haɗawa. Wannan zai kila zama don ba ka wajen sadarwa ne, ko ba kuɗi ko cikin kuskuren haɗawa. Tuntuбi wurin bayanai don bayanin yadda za ka haɗa da intanet.", // ha
            "无法连接。 可能是因为您不在服务区内、 手机欠费或连接设定不正确。 有关如何连接到互联网的信息， 请参见用户指南。", // zh-Hans
            "연결할 수 없습니다. 서비스 도달 범위를 벗어났거나 요금을 모두 사용했거나 연결 설정이 잘못되었을 수 있습니다. 인터넷에 연결하는 방법에 대해 알아보려면 사용 설명서를 참조하십시오." // ko
    };

    /**
     * Confirmation labels, aligned row by row with multiNoCoverageMsg. Index 6 gives "Ok" for
     * English, index 8 the Arabic label and index 40 the Korean one. Most rows hold the plain text
     * "OK", so a label alone does not identify its language; the message at the same index does.
     * Index 32 is the Czech row: its message entry has no language tag, but it lines up with the
     * "cs" label here. Rows 20 and 22 are both tagged pt and hold identical text in both arrays,
     * so either index gives the same pair. Removing either row shifts every later row, so it must
     * be done in both arrays together.
     */
    private static String[] multiOkCmd = {
            "ỌD", // igbo
            "OK", // in
            "OK", // bg
            "OK", // da
            "OK", // de
            "OK", // et
            "Ok", // en
            "OK", // es
            "موافق", // ar
            "OK", // fr
            "U redu", // hr
            "OK", // it
            "OK", //jv
            "OK (labi)", // lv
            "Gerai", // lt
            "OK", // hu
            "OK", // ms
            "OK", // nl
            "OK", // no
            "OK", // pl
            "OK", // pt
            "OK", // pt-BR
            "OK", // pt
            "OK", // ro
            "OK", // sq
            "OK", // sk
            "OK", //su
            "OK", // fi
            "OK", // sv
            "Tamam", // tr
            "OK", // zu
            "Í lagi", // is
            "OK", // cs
            "OK", // el
            "OK", // ru
            "U redu", // sr-Latn
            "ОК", // uk
            "OK", // mk
            "YA YI", // ha
            "确定", // zh-Hans
            "확인" // ko
    };

    /**
     * The data below is three
     * parallel 101-entry tables that link region codes to dialing prefixes and to lists of message
     * numbers, plus 41 start-up messages in many languages and one English notice for when no region
     * can be found. Keeping the three tables the same length and in the same order is what keeps each
     * index pointing at one coherent region.
     */

    /**
     * Start-up notices in many languages, at indexes 0 to 40. Their wording varies: some announce
     * a free trial and ask for a tap on OK, while others only warn that the phone will connect to
     * the Internet, to check a license or to start the game, and that data charges may apply.
     * Their order is not alphabetical and must stay fixed, because the numbers in multiOptions
     * stay within exactly this 0..40 range. Reordering, inserting or removing an entry would shift
     * which text each region's numbers match. The field is static, so all instances share it.
     */
    private static String[] multiStartMsg = {
        "Egwuregwu a bụ n'efu n'oge nwale. Pịa ỌDỊMMA iji malite nwale ahụ. Ekwentị gị ga-ejikọ ugbu a na Ịntanetị. Ụgwọ mgbasa data nwere ike ịdị.",
        "Permainan ini gratis selama periode percobaan. Sentuh Ok untuk memulai percobaan. Telepon Anda sekarang akan tersambung ke Internet. Biaya transmisi data mungkin berlaku.",
        "Тази игра е безплатна през пробния период. Докоснете Ок, за да стартирате изпробването. Телефонът ви ще се свърже към интернет. Може да са приложими тарифите за прехвърляне на данни.",
        "Telefonen opretter forbindelse til internettet for at kontrollere din licens. Gebyrer for dataoverførsel kan forekomme.",
        "Wir hoffen, dass dir dein neues Handy gefällt. Du startest gerade eine Testversion dieses Spiels. Tippe auf 'OK', um fortzufahren.",
        "Mäng on prooviperioodil tasuta. Prooviperioodi alustamiseks toksa nuppu OK. Seejärel loob telefon ühenduse Internetiga. Kehtida võivad andmeedastustasud.",
        "The phone will connect to the Internet to check your license. Select Yes if asked for permission to connect.",
        "¿Quieres comenzar el juego? Necesitas conectarte a Internet para comenzar.",
        "هل تريد تشغيل اللعبة؟ ستقوم اللعبة بالاتصال بانترنت من أجل التهيئة. قد يخصم المشغل نفقات مقابل تنزيل البيانات.",
        "Votre téléphone va se connecter à Internet. Des frais de transmission de données peuvent s'appliquer.",
        "Igra je besplatna za vrijeme probnog perioda. Kucnite OK za pokretanje probnog perioda. Vaš telefon će se sada povezati s internetom. Možda će se izvršiti naplata prijenosa podataka.",
        "Il telefono si connetterà a Internet per verificare la licenza. Possono essere applicate eventuali spese per la trasmissione di dati.",
        "Game iki gratis sajrone periode coba-coba. Tunyuk OK kanggo miwiti nyoba. Telpon saiki bakal nyambung menyang Internet. Bisa dikenani biaya transmisi data.",
        "Izmēģinājuma perioda laikā šī spēle ir bezmaksas. Lai izmantotu izmēģinājuma versiju, nospiediet Labi. Tālrunis tūlīt izveidos savienojumu ar internetu. No jums var tikt pieprasīta maksa par datu pārsūtīšanu.",
        "Šis žaidimas per bandomąjį periodą yra nemokamas. Norėdami išbandyti bakstelėkite „Gerai“. Telefonas prisijungs prie interneto. Gali būti taikomi duomenų perdavimo mokesčiai.",
        "Korlátozott ideig ingyenesen kipróbálhatja az App-ot. A próbaidőszak leteltével tájékoztatjuk a vásárlási lehetőségekről. Az App most kapcsolódni fog az internetre.",
        "Permainan ini adalah percuma semasa tempoh percubaan. Ketik OK untuk memulakan percubaan. Telefon anda kini akan bersambung ke internet. Caj penghantaran data boleh dikenakan.",
        "De telefoon maakt verbinding met internet om je licentie te controleren. Er gelden mogelijk dataoverdrachtskosten.",
        "Dette spillet er gratis i en prøveperiode. Trykk på OK for å starte prøveperioden. Telefonen vil nå koble seg til Internett. Det kan påløpe data-overføringskostnader.",
        "Czy chcesz uruchomić grę? Gra połączy się z Internetem.",
        "Este jogo é gratuito durante um período de avaliação. Toque rapidamente em OK para iniciar a versão de avaliação. O telefone ligar-se-á à Internet. Poderão aplicar-se custos de transmissão de dados.",
        "O telefone será conectado à Internet para verificar sua licença. A cobrança pela transmissão de dados pode se aplicar.",
        "Gostaria de iniciar o jogo? O jogo irá se conectar a internet para inicializar",
        "Acest joc este gratuit pentru perioada versiunii de încercare. Atingeţi uşor Ok pentru a porni versiunea de încercare. Acum telefonul dvs. se va conecta la Internet. Se pot aplica taxe pentru transmisia de date.",
        "Telefoni do të lidhet me internetin për të kontrolluar licencën tuaj. Mund të zbatohen tarifa të transmetimit të të dhënave.",
        "Táto hra je bezplatná počas skúšobného obdobia. Skúšobné obdobie začnete stlačením tlačidla OK. Telefón sa pripojí na Internet. Môžu byť účtované poplatky za prenos údajov.",
        "Kaulinan iyeu gratis salamina periode cobian. Telepon  Ok ayeuna badé nyambung ka Internet. Tiasa lumaku béa transmisi data.",
        "Toivottavasti nautit uudesta puhelimestasi. Olet aloittamassa tämän pelin ilmaisen tutustumisjakson. Jatka napauttamalla OK.",
        "Spelet är gratis under en period. Peka på OK om du vill starta provperioden. Telefonen ansluts till Internet. Kostnader för dataöverföring kan tillkomma.",
        "Bu oyun, deneme süresi boyunca ücretsizdir. Telefonunuz şimdi Internet'e bağlanacak. Veri alışveriş ücreti uygulanabilir.",
        "Sithemba ukuthi ujabulela ucingo lwakho olusha. Usuzoqala isivivinyo samahhala salo mdlalo. Cindezela OK ukuqhubeka.",
        "Þessi leikur er ókeypis á prufutímabilinu. Bankaðu á Í lagi til að hefja prufutímabilið.Síminn þinn tengist við internetið. Gagnaflutningsgjöld gætu átt við.",
        "Telefon se připojí k Internetu a zkontrolujte licenci. Mohou být účtovány poplatky za přenos dat.",
        "Το παιχνίδι είναι δωρεάν για μια περίοδο δοκιμής. Πατήστε ΟΚ για να αρχίσετε. Το τηλέφωνο θα συνδεθεί τώρα στο Internet. Ενδέχεται να ισχύουν χρεώσεις δεδομένων.",
        "Эта игра предоставляется бесплатно в течение пробного периода. Коснитесь \"ОК\" для начала пробного периода. Телефон подключится к сети Интернет. Может взиматься оплата за передачу данных.",
        "Nadamo se da uživate u novom telefonu. Sada ćete početi sa besplatnom probom ove igrice. Pritisnite na \"U redu\" da biste nastavili.",
        "Сподіваємося, ви насолоджуєтеся користуванням новим телефоном. Торкніться ОК для продовж. Ваш телефон зараз підключено до Інтернету. Може застосов. плата за перед. даних.",
        "Оваа игра е бесплатна за време на пробниот период. Допрете ОК за да започнете со пробата. Вашиот телефон ќе се поврзе со интернет. Преносот на податоци може да се наплати.",
        "Wannan wasan kyauta ne a lokacin gwaji. Danna Ya yi ka fara wasan. Yanzu wayarka za ta yi haɗi zuwa Intanet. Ta yiwu a caji kuɗin watsa bayanai.",
        "本游戏在试玩期间免费。 请点击“确定”开始试玩。 您的手机现在将连接到互联网。 您可能需要支付数据传输费用。",
        "이 게임은 시험 기간 동안 무료로 제공됩니다. 게임을 시작하려면 확인을 누르십시오. 이제 휴대폰에서 인터넷에 연결합니다. 데이터 전송 요금이 부과될 수 있습니다."};

    /**
     * A per-instance, non-final identifier, unlike the static message fields around it. It is
     * initialized when each ALW1 is constructed.
     */
    private String partnerId = "YOUR_PARTNER_ID";
    /**
     * A per-instance, non-final identifier set at construction, held alongside partnerId.
     */
    private String cmsId = "YOUR_CMS_ID";

    /**
     * A single English-only notice, with no per-language variants. It states that availability
     * could not be checked and asks for a SIM card so the country can be found.
     */
    private static String noRegionMsg = "The application may not be available in your country or we were unable to verify your location. Make sure you have a SIM card in the device to allow us to check the availability of this application in your country.";

    /**
     * Two-letter region codes. Index i here lines up with multiPrefixes[i] and multiOptions[i], so
     * the three arrays must be edited together. For example, "ca" is index 0 and "us" is index 99.
     * The last entry, "xx", pairs with the prefix "00" and with the longest options row.
     */
    private String[] multiRegions = {"ca", "do", "jm", "ae", "al", "bg", "bh", "bo", "cd", "ci", "cr", "cz", "dz", "ec", "ee", "et", "fi", "gh", "gt", "hk", "hn", "hr", "ie", "il", "iq", "is", "jo", "ke", "kg", "kp", "kw", "lb", "lt", "lv", "ma", "md", "mk", "mz", "ng", "ni", "om", "pa", "pt", "qa", "rs", "sd", "sk", "sn", "sv", "sy", "tn", "tw", "tz", "ua", "ug", "zw", "ar", "at", "au", "be", "br", "ch", "cl", "cn", "co", "cu", "de", "dk", "eg", "es", "fr", "gb", "gr", "hu", "id", "in", "ir", "it", "jp", "kr", "kz", "mx", "my", "nl", "no", "nz", "pe", "ph", "pk", "pl", "ro", "se", "sg", "th", "tr", "ve", "vn", "za", "ru", "us", "xx" };

    /**
     * Dialing prefixes for the region at the same index in multiRegions, each held as one
     * comma-separated string with no spaces, such as "242,243" for "cd". Entries with longer
     * prefixes come before shorter ones that share their leading digits: all 3- and 4-digit
     * entries precede the 2-digit ones, "76,77" ("kz", index 80) precedes "7" ("ru", index 98),
     * and "1876" ("jm") precedes "1" ("us", index 99). Because of this order, a scan that stops at
     * the first matching prefix lands on the more specific region. New entries need to keep that
     * ordering.
     */
    private String[] multiPrefixes = {
        "1403,1587,1780,1819,1902,1519,1226,1905,1289,1514,1438,1613,1343,1581,1418,1306,1705,1249,1600,1506,1709,1450,1579,1807,1647,1416,1236,1778,1604,1250,1204,1867",
        "1809,1829,1849",
        "1876",
        "971",
        "355",
        "359",
        "973",
        "591",
        "242,243",
        "225",
        "506",
        "420",
        "213",
        "593",
        "372",
        "251",
        "358",
        "233",
        "502",
        "852",
        "504",
        "385",
        "353",
        "972",
        "964",
        "354",
        "962",
        "254",
        "996",
        "850",
        "965",
        "961",
        "370",
        "371",
        "212",
        "373",
        "389",
        "258",
        "234",
        "505",
        "968",
        "507",
        "351",
        "974",
        "381",
        "249",
        "421",
        "221",
        "503",
        "963",
        "216",
        "886",
        "255",
        "380",
        "256",
        "263",
        "54",
        "43",
        "61",
        "32",
        "55",
        "41",
        "56",
        "86",
        "57",
        "53",
        "49",
        "45",
        "20",
        "34",
        "33",
        "44",
        "30",
        "36",
        "62",
        "91",
        "98",
        "39",
        "81",
        "82",
        "76,77",
        "52",
        "60",
        "31",
        "47",
        "64",
        "51",
        "63",
        "92",
        "48",
        "40",
        "46",
        "65",
        "66",
        "90",
        "58",
        "84",
        "27",
        "7",
        "1",
        "00"};

    /**
     * Message numbers for each region, row i belonging to multiRegions[i]. Every value lies
     * between 0 and 40, and these numbers line up with the languages of multiStartMsg. Tracing
     * "ca" at index 0 gives the row {6,9}, which picks the English license-check text at 6 and the
     * French text at 9. Tracing "ru" at index 98 gives {34}, the Russian trial text. Rows vary in
     * length from one value to six, and a row may repeat a value, as "vn" does with {6,6} and as
     * the "xx" row does with 6. A value added above 40 would fall outside multiStartMsg.
     */
    private int[][] multiOptions = {
        { 6,9 },
        { 7 },
        { 6 },
        { 6,8 },
        { 24 },
        { 2 },
        { 6,8 },
        { 7 },
        { 9 },
        { 9 },
        { 7 },
        { 32 },
        { 6,8 },
        { 7 },
        { 5 },
        { 6 },
        { 27 },
        { 6 },
        { 7 },
        { 6,39 },
        { 7 },
        { 10 },
        { 6 },
        { 6,8 },
        { 6,8 },
        { 31 },
        { 6,8 },
        { 6 },
        { 34 },
        { 40 },
        { 6,8 },
        { 6,8 },
        { 14 },
        { 13 },
        { 6,8 },
        { 23,34,36 },
        { 37 },
        { 22 },
        { 0,6,38 },
        { 7 },
        { 6,8 },
        { 7 },
        { 20 },
        { 6,8 },
        { 35 },
        { 6,8 },
        { 25 },
        { 9 },
        { 7 },
        { 6,8 },
        { 6,9,8 },
        { 39 },
        { 6 },
        { 36 },
        { 6 },
        { 6 },
        { 7 },
        { 4 },
        { 6 },
        { 9,17 },
        { 21 },
        { 4,6,9,11 },
        { 7 },
        { 39 },
        { 7 },
        { 7 },
        { 4 },
        { 3 },
        { 6,8 },
        { 7 },
        { 9 },
        { 6 },
        { 33 },
        { 15 },
        { 1,12,26 },
        { 6 },
        { 6,8 },
        { 11 },
        { 6 },
        { 40 },
        { 34 },
        { 7 },
        { 16 },
        { 17 },
        { 18 },
        { 6 },
        { 7 },
        { 6 },
        { 6 },
        { 19 },
        { 23 },
        { 28 },
        { 6,39 },
        { 6 },
        { 29 },
        { 7 },
        { 6,6 },
        { 6,30 },
        { 34 },
        { 6 },
        { 6,7,9,22,6,39 }};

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
  "العربية",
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

 /*
  * Wraps a game MIDlet with a startup layer that runs before the game itself. On the first startApp
  * it reads JAD properties that set messages, URLs, text styling, request key/value pairs and
  * several identifiers. It then picks a region from the SMS centre number's dialing prefix or an
  * ACC-REGION property, picks a language from the device locale, and shows a _Main canvas. Later,
  * startRealApp runs the superclass start on a background thread (the superclass builds the game in
  * its constructor). That thread moves the
  * static realAppStarted from 0 to 1 to 2, and this value decides whether startApp, pauseApp,
  * destroyApp and getCurrentDisplay forward to the game.
  */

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
       ALW1.setRealAppStarted(1);
       this.owner.callSuperStartApp();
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

 // The game's start: MonkeyApp.startApp shows the game and runs its one-time initialisation.
 private void callSuperStartApp() {
  super.startApp();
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
     int requestCount = Integer.parseInt(appProperty);
     this.requestKeys = new String[requestCount];
     this.requestValues = new String[requestCount];
     int i = 0;
     while (i < requestCount) {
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

 public void destroyApp(boolean unconditional)
 {
  // The game is torn down only if it fully started. notifyDestroyed always runs.
  if (this.realAppStarted > 1) {
   try {
    super.destroyApp(unconditional);
   } catch (Exception e) {}
  }
  notifyDestroyed();
 }

 /**
  * Maps the region-local option choice to a global language number, then copies that language's
  * strings. multiRegion must already be zero or more.
  */
 private void setupMulti(int choice)
 {
  this.multiLanguage = this.multiOptions[this.multiRegion][choice];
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
 private void setupMulti(String phone, int language, boolean bForceLang)
 {
  // A null or empty number leaves every field unchanged.
  if ((phone != null) && (phone.length() > 0)) {
   // Only with a language (language >= 0) is a previous region discarded. startApp passes -1, so
   // it only detects the region.
   if (language >= 0) {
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
     String lastPrefix = sb.toString();
     if ((phone.length() >= lastPrefix.length()) && (lastPrefix.equals(phone.substring(0, lastPrefix.length())))) {
      this.multiRegion = i;
     }
    }
    if (this.multiRegion >= 0) {
     break;
    }
    i++;
   }
   if (language >= 0) {
    if (this.multiRegion < 0) {
     this.multiRegion = (this.multiPrefixes.length - 1);
    }
    // multiLanguage can end as -1 when neither the locale nor a forced language matches any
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
       if (language == this.multiOptions[this.multiRegion][j]) {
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

 private void openUrl(String url) {
  try {
   String tmpUrl = null;
   if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
    tmpUrl = new StringBuffer().append("http://").append(url).toString();
   } else {
    tmpUrl = url;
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

    /*
     * Keeps the license, trial and look-and-feel state of the application in instance fields and
     * persists it in one RMS record store holding four numbered records. readRecordStore and
     * writeRecordStore serialize those records with DataInputStream and DataOutputStream in a fixed
     * field order, so the two methods must always change together. Record 2 carries a skin block that
     * readRecordStore hands to parseResources, which replaces the default colors, UI strings and
     * images. Record 4's bytes are returned to the caller rather than kept in a field. trialEnd swaps
     * the current screen for mainCanvas, and getFont turns one packed int into a MIDP Font.
     */
    /**
     * All state sits in plain instance fields that the record methods read and write directly. A load
     * therefore overwrites what is in memory, and a save writes whatever the fields hold at that
     * moment.
     */

    // Reads the skin block: flags, then named strings, named colors and named images.
    private void parseResources(byte[] data) {
        // A null block leaves every default in place. An empty array fails on the first readInt,
        // and the catch below absorbs that.
        if (data == null) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new ByteArrayInputStream(data));
            // Layout: one int of flags, then three sections (strings, colors, images), each a
            // one-byte count followed by its entries.
            skinFlags = in.readInt();
            // read() returns a single unsigned byte, so a section holds at most 255 entries. At
            // the end of the data it returns -1, and the loop does not run.
            int stringCount = in.read();
            for (int i = 0; i < stringCount; i++) {
                String key = in.readUTF();
                String value = in.readUTF();
                // Each key is tested against every name with separate ifs. An unknown key is read
                // and dropped, and when a name repeats, the later value wins.
                if (key.equals("myAccountDlg")) {
                    myAccountDlg = value;
                }
                if (key.equals("optionsDlg")) {
                    optionsDlg = value;
                }
                if (key.equals("infoDlg")) {
                    infoDlg = value;
                }
                if (key.equals("confirmDlg")) {
                    confirmDlg = value;
                }
                if (key.equals("termsDlg")) {
                    termsDlg = value;
                }
                if (key.equals("errorMsg")) {
                    errorMsg = value;
                }
                if (key.equals("exitMsg")) {
                    exitMsg = value;
                }
                if (key.equals("noCoverageMsg")) {
                    noCoverageMsg = value;
                }
                if (key.equals("disabledMsg")) {
                    disabledMsg = value;
                }
                if (key.equals("startMsg")) {
                    startMsg = value;
                }
                if (key.equals("noChoicesMsg")) {
                    noChoicesMsg = value;
                }
                if (key.equals("termsMsg")) {
                    termsMsg = value;
                }
                if (key.equals("moreGamesMsg")) {
                    moreGamesMsg = value;
                }
                if (key.equals("cancelCmd")) {
                    cancelCmd = value;
                }
                if (key.equals("yesCmd")) {
                    yesCmd = value;
                }
                if (key.equals("noCmd")) {
                    noCmd = value;
                }
                if (key.equals("okCmd")) {
                    okCmd = value;
                }
                if (key.equals("chooseCmd")) {
                    chooseCmd = value;
                }
                if (key.equals("unsubscribeCmd")) {
                    unsubscribeCmd = value;
                }
                if (key.equals("showOgpCmd")) {
                    showOgpCmd = value;
                }
                if (key.equals("hideOgpCmd")) {
                    hideOgpCmd = value;
                }
                if (key.equals("topUpCmd")) {
                    topUpCmd = value;
                }
                if (key.equals("termsCmd")) {
                    termsCmd = value;
                }
                if (key.equals("buyGameNav")) {
                    buyGameNav = value;
                }
                if (key.equals("playGameNav")) {
                    playGameNav = value;
                }
                if (key.equals("continueGameNav")) {
                    continueGameNav = value;
                }
                if (key.equals("myAccountNav")) {
                    myAccountNav = value;
                }
                if (key.equals("moreGamesNav")) {
                    moreGamesNav = value;
                }
                if (key.equals("backNav")) {
                    backNav = value;
                }
                if (key.equals("homeNav")) {
                    homeNav = value;
                }
                if (key.equals("exitNav")) {
                    exitNav = value;
                }
                if (key.equals("loadingStr")) {
                    loadingStr = value;
                }
                if (key.equals("enterCodeMsg")) {
                    enterCodeMsg = value;
                }
                if (key.equals("codeErrorMsg")) {
                    codeErrorMsg = value;
                }
                if (key.equals("codeOkMsg")) {
                    codeOkMsg = value;
                }
                if (key.equals("enterCodeNav")) {
                    enterCodeNav = value;
                }
                if (key.equals("enterCodeCmd")) {
                    enterCodeCmd = value;
                }
                if (key.equals("retryCmd")) {
                    retryCmd = value;
                }
                if (key.equals("formEnterCmd")) {
                    formEnterCmd = value;
                }
                if (key.equals("formChooseCmd")) {
                    formChooseCmd = value;
                }
            }
            int colorCount = in.read();
            for (int i = 0; i < colorCount; i++) {
                String key = in.readUTF();
                // A color entry is a UTF key followed by a four-byte int. Unknown color names are
                // consumed the same way as known ones, so the stream stays aligned.
                int color = in.readInt();
                if (key.equals("bgColor")) {
                    bgColor = color;
                }
                if (key.equals("textColor")) {
                    textColor = color;
                }
                if (key.equals("shadeColor")) {
                    shadeColor = color;
                }
                if (key.equals("linkColor")) {
                    linkColor = color;
                }
                if (key.equals("topLinkColor")) {
                    topLinkColor = color;
                }
                if (key.equals("topLinkBgColor")) {
                    topLinkBgColor = color;
                }
                if (key.equals("topLinkShadeColor")) {
                    topLinkShadeColor = color;
                }
                if (key.equals("dialogLinkColor")) {
                    dialogLinkColor = color;
                }
                if (key.equals("dialogLinkBgColor")) {
                    dialogLinkBgColor = color;
                }
                if (key.equals("dialogLinkShadeColor")) {
                    dialogLinkShadeColor = color;
                }
                if (key.equals("alinkBgColor")) {
                    alinkBgColor = color;
                }
                if (key.equals("alinkColor")) {
                    alinkColor = color;
                }
                if (key.equals("alinkShadeColor")) {
                    alinkShadeColor = color;
                }
                if (key.equals("headerTextColor")) {
                    headerTextColor = color;
                }
                if (key.equals("delimiterColor")) {
                    delimiterColor = color;
                }
                if (key.equals("topBgColor")) {
                    topBgColor = color;
                }
                if (key.equals("dialogBgColor")) {
                    dialogBgColor = color;
                }
                if (key.equals("loadingBgColor")) {
                    loadingBgColor = color;
                }
                if (key.equals("frameColor")) {
                    frameColor = color;
                }
                if (key.equals("disabledColor")) {
                    disabledColor = color;
                }
                if (key.equals("scrollColor")) {
                    scrollColor = color;
                }
                if (key.equals("ogpBgColor")) {
                    ogpBgColor = color;
                }
                if (key.equals("ogpAlinkBgColor")) {
                    ogpAlinkBgColor = color;
                }
                if (key.equals("ogpAlinkColor")) {
                    ogpAlinkColor = color;
                }
                if (key.equals("ogpLinkColor")) {
                    ogpLinkColor = color;
                }
                if (key.equals("formBgColor")) {
                    formBgColor = color;
                }
                if (key.equals("formAlinkBgColor")) {
                    formAlinkBgColor = color;
                }
                if (key.equals("formAlinkColor")) {
                    formAlinkColor = color;
                }
                if (key.equals("formLinkColor")) {
                    formLinkColor = color;
                }
                if (key.equals("formBtnBgColor")) {
                    formBtnBgColor = color;
                }
                if (key.equals("formBtnFrameColor")) {
                    formBtnFrameColor = color;
                }
            }
            int imageCount = in.read();
            for (int i = 0; i < imageCount; i++) {
                String key = in.readUTF();
                Image image = null;
                // An image entry is a UTF key, an int length and that many bytes. A length of zero
                // or less reads no bytes and leaves image null.
                int length = in.readInt();
                if (length > 0) {
                    byte[] imageData = new byte[length];
                    in.readFully(imageData);
                    try {
                        image = Image.createImage(imageData, 0, length);
                    } catch (Exception e) {
                        // an undecodable image leaves the slot empty
                    }
                }
                // The slot is assigned even when image is null, so an empty or undecodable entry
                // clears whatever image the slot held before.
                if (key.equals("checkOffImage")) {
                    checkOffImage = image;
                }
                if (key.equals("checkOnImage")) {
                    checkOnImage = image;
                }
                if (key.equals("radioOffImage")) {
                    radioOffImage = image;
                }
                if (key.equals("radioOnImage")) {
                    radioOnImage = image;
                }
                if (key.equals("selectImage")) {
                    selectImage = image;
                }
            }
        } catch (Exception e) {
            // a damaged block keeps whatever was read so far
        } finally {
            // Closing happens on both paths, after a full parse and after the catch.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Record 1: license state, 2: skin, 3: game image, 4: content (returned).
    private byte[] readRecordStore(int recordId) {
        RecordStore store = null;
        ByteArrayInputStream byteIn = null;
        DataInputStream in = null;
        byte[] content = null;
        try {
            // Passing false means the store is never created here. If it does not exist, the
            // exception lands in the catch and the per-record reset runs.
            store = RecordStore.openRecordStore(RS_NAME, false);
            // getRecord throws for an ID that was never added, which also ends in the catch.
            byte[] record = store.getRecord(recordId);
            byteIn = new ByteArrayInputStream(record);
            in = new DataInputStream(byteIn);
            switch (recordId) {
                case 1:
                    // The field order must match case 1 of writeRecordStore exactly, because one
                    // mismatch shifts every later read. A failure partway through leaves the
                    // fields read so far updated and the rest unchanged.
                    triesLeft = in.readInt();
                    licenseStart = in.readLong();
                    licenseCheck = in.readLong();
                    connectType = in.read();
                    connectToken = in.readLong();
                    visible = in.readInt();
                    moreGamesUrl = in.readUTF();
                    myAccountUrl = in.readUTF();
                    topUpUrl = in.readUTF();
                    hideOgp = in.readBoolean();
                    firstCheck = in.readBoolean();
                    firstGaa = in.readBoolean();
                    noStarts = in.readShort();
                    consumerId = in.readUTF();
                    if ("".equals(consumerId)) {
                        consumerId = null;
                    }
                    multiPrevChoice = in.readByte();
                    channelId = in.readInt();
                    // a known SMSC is kept; the stored one is only skipped
                    if ("".equals(smsc)) {
                        smsc = in.readUTF();
                    } else {
                        in.readUTF();
                    }
                    moTries = in.readShort();
                    msUniqueId = in.readLong();
                    noEnterTries = in.readShort();
                    userUniqueId = in.readUTF();
                    break;
                case 2: {
                    // Record 2 holds the skin hash followed by a length-prefixed skin block. A
                    // stored length of 0 keeps the current skin fields untouched.
                    skinMd5 = in.readUTF();
                    int length = in.readInt();
                    if (length > 0) {
                        byte[] skinData = new byte[length];
                        in.readFully(skinData);
                        parseResources(skinData);
                    }
                    break;
                }
                case 3:
                    gameImageSize = in.readInt();
                    if (gameImageSize > 0) {
                        byte[] imageData = new byte[gameImageSize];
                        in.readFully(imageData);
                        // If createImage fails, the catch zeroes gameImageSize but leaves
                        // gameImage as it was.
                        gameImage = Image.createImage(imageData, 0, gameImageSize);
                    }
                    break;
                case 4: {
                    // Only this case sets content. It returns the stored bytes, or an empty array
                    // when the stored length is zero. Every other record, and any failure, returns
                    // null.
                    contentMd5 = in.readUTF();
                    int length = in.readInt();
                    if (length > 0) {
                        byte[] contentData = new byte[length];
                        in.readFully(contentData);
                        content = contentData;
                        break;
                    }
                    content = new byte[0];
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Only the hash or size of the failed record is reset. For record 1, whatever fields
            // were already read keep their new values.
            switch (recordId) {
                case 2:
                    skinMd5 = "";
                    break;
                case 3:
                    gameImageSize = 0;
                    break;
                case 4:
                    // A value of "disabled" survives a failed read. Any other hash is cleared.
                    if (!"disabled".equals(contentMd5)) {
                        contentMd5 = "";
                    }
                    break;
                default:
                    break;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (byteIn != null) {
                try {
                    byteIn.close();
                } catch (Exception e) {
                }
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        return content;
    }

    /**
     * Saves one record. Record 1 is built from the fields and ignores data. Records 2 and 4 store
     * the hash followed by data with its length, writing a length of 0 when data is null. Record 3
     * writes data using gameImageSize as its length, so the two must agree. Every failure is
     * swallowed.
     */
    private void writeRecordStore(int recordId, byte[] data, boolean resetUniqueId) {
        RecordStore store = null;
        ByteArrayOutputStream byteOut = null;
        DataOutputStream out = null;
        // The reset happens before the try, so the field stays zero in memory even if the save
        // then fails.
        if (resetUniqueId) {
            msUniqueId = 0L;
        }
        try {
            // Passing true creates the store the first time anything is written.
            store = RecordStore.openRecordStore(RS_NAME, true);
            byteOut = new ByteArrayOutputStream();
            out = new DataOutputStream(byteOut);
            switch (recordId) {
                case 1:
                    out.writeInt(triesLeft);
                    out.writeLong(licenseStart);
                    out.writeLong(licenseCheck);
                    out.write(connectType);
                    out.writeLong(connectToken);
                    out.writeInt(visible);
                    out.writeUTF(moreGamesUrl);
                    out.writeUTF(myAccountUrl);
                    out.writeUTF(topUpUrl);
                    out.writeBoolean(hideOgp);
                    out.writeBoolean(firstCheck);
                    out.writeBoolean(firstGaa);
                    out.writeShort(noStarts);
                    // null is written as an empty string, which readRecordStore turns back into
                    // null.
                    if (consumerId != null) {
                        out.writeUTF(consumerId);
                    } else {
                        out.writeUTF("");
                    }
                    out.write(multiPrevChoice);
                    out.writeInt(channelId);
                    out.writeUTF(smsc);
                    out.writeShort(moTries);
                    if (msUniqueId > 0L) {
                        out.writeLong(msUniqueId);
                    } else {
                        out.writeLong(0L);
                    }
                    out.writeShort(noEnterTries);
                    out.writeUTF(userUniqueId);
                    break;
                case 2:
                    out.writeUTF(skinMd5);
                    if (data == null) {
                        out.writeInt(0);
                        break;
                    }
                    out.writeInt(data.length);
                    out.write(data);
                    break;
                case 3:
                    // gameImage and data decide whether any bytes are written. With no decoded
                    // image or no data, a length of 0 is stored.
                    if (gameImage != null && data != null) {
                        out.writeInt(gameImageSize);
                        out.write(data);
                        break;
                    }
                    out.writeInt(0);
                    break;
                case 4:
                    out.writeUTF(contentMd5);
                    if (data == null) {
                        out.writeInt(0);
                        break;
                    }
                    out.writeInt(data.length);
                    out.write(data);
                    break;
                default:
                    break;
            }
            // The whole record is built in memory first, so the store receives it in one call.
            byte[] record = byteOut.toByteArray();
            // Empty records are added until the store holds recordId, because addRecord takes
            // whichever ID the store hands out next; the record is then overwritten in place. For
            // example, with only record 1 present, writing record 3 first adds empty records 2
            // and 3.
            while (store.getNumRecords() < recordId) {
                store.addRecord(null, 0, 0);
            }
            store.setRecord(recordId, record, 0, record.length);
        } catch (Exception e) {
            // a failed write leaves the stored record as it was
        } finally {
            // Streams are closed before the store. Each close has its own try, so one failure does
            // not skip the rest.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (Exception e) {
                }
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    // Ends the trial: pauses the game and brings back the main canvas.
    private void trialEnd() {
        // Access and the remaining trial seconds are cleared, and isTrial is set, before the
        // display changes.
        hasAccess = false;
        isTrial = true;
        trialSeconds = 0;
        // Calls the inherited pauseApp directly.
        super.pauseApp();
        // This must run before setCurrent; reversing the two lines would record mainCanvas instead
        // of the game's displayable.
        gameDisplay = Display.getDisplay(this).getCurrent();
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    // Packed font spec: face bits 0x60, style bits 0x07, size bits 0x18.
    private static Font getFont(int spec) {
        // The masks pick out the standard MIDP Font constants. For example, spec 0x41 gives face
        // 0x40 (proportional), style 1 (bold) and size 0 (medium). Bits outside the three masks
        // are ignored.
        return Font.getFont(spec & 0x60, spec & 7, spec & 0x18);
    }

	/*
	 * Supplies static helpers for a game application built on MonkeyApp. wrapText wraps
	 * text to a pixel width for a given Font. It carries two-character formatting markers across line
	 * breaks so styling continues onto each new line. encodeForUrl turns a string into form-style URL
	 * encoding for use in a query string. setDisplay shows a screen through this application's
	 * Display; Display.getDisplay accepts it because MonkeyApp is a MIDlet.
	 */



	/**
	 * Returns a single empty string for null or empty text, and the text unchanged when it is one
	 * character long.
	 */
	private static String[] wrapText(Font font, String text, int width) {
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
	private static String encodeForUrl(String text) throws IOException {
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

    /*
     * Accessors that _Main calls with the owner instance, one per called name. A few
     * names stand for fields named otherwise: continueCmd and notNowCmd are yesCmd and noCmd,
     * multiInfoMsg is startMsg, productName is cmsId, subscriptionId, subscriptionMsg and
     * subscriptionTermsMsg are moId, moMsg and moTermsMsg, and moText is moContent.
     */
    private static void decrementTriesLeft(ALW1 owner) {
        owner.triesLeft--;
    }

    private static String getUnsubscribeCmd(ALW1 owner) {
        return owner.unsubscribeCmd;
    }

    private static int getAlinkBgColor(ALW1 owner) {
        return owner.alinkBgColor;
    }

    private static int getAlinkColor(ALW1 owner) {
        return owner.alinkColor;
    }

    private static int getAlinkShadeColor(ALW1 owner) {
        return owner.alinkShadeColor;
    }

    private static String getApiUrl(ALW1 owner) {
        return owner.apiUrl;
    }

    private static String getBackNav(ALW1 owner) {
        return owner.backNav;
    }

    private static int getBgColor(ALW1 owner) {
        return owner.bgColor;
    }

    private static String getBuyGameNav(ALW1 owner) {
        return owner.buyGameNav;
    }

    private static String getDisabledMsg(ALW1 owner) {
        return owner.disabledMsg;
    }

    private static String getCancelCmd(ALW1 owner) {
        return owner.cancelCmd;
    }

    private static int getChannelId(ALW1 owner) {
        return owner.channelId;
    }

    private static String getCidUrl(ALW1 owner) {
        return owner.cidUrl;
    }

    private static String getCmsId(ALW1 owner) {
        return owner.cmsId;
    }

    private static String getCodeErrorMsg(ALW1 owner) {
        return owner.codeErrorMsg;
    }

    private static String getCodeOkMsg(ALW1 owner) {
        return owner.codeOkMsg;
    }

    private static String getConfirmDlg(ALW1 owner) {
        return owner.confirmDlg;
    }

    private static String getConsumerId(ALW1 owner) {
        return owner.consumerId;
    }

    private static String getContentMd5(ALW1 owner) {
        return owner.contentMd5;
    }

    private static String getContinueCmd(ALW1 owner) {
        return owner.yesCmd;
    }

    private static String getContinueGameNav(ALW1 owner) {
        return owner.continueGameNav;
    }

    private static int getDelimiterColor(ALW1 owner) {
        return owner.delimiterColor;
    }

    private static int getDialogBgColor(ALW1 owner) {
        return owner.dialogBgColor;
    }

    private static int getDialogLinkBgColor(ALW1 owner) {
        return owner.dialogLinkBgColor;
    }

    private static int getDialogLinkColor(ALW1 owner) {
        return owner.dialogLinkColor;
    }

    private static int getDialogLinkShadeColor(ALW1 owner) {
        return owner.dialogLinkShadeColor;
    }

    private static int getDisabledColor(ALW1 owner) {
        return owner.disabledColor;
    }

    private static String getEnterCodeCmd(ALW1 owner) {
        return owner.enterCodeCmd;
    }

    private static String getEnterCodeMsg(ALW1 owner) {
        return owner.enterCodeMsg;
    }

    private static String getEnterCodeNav(ALW1 owner) {
        return owner.enterCodeNav;
    }

    private static String getErrorMsg(ALW1 owner) {
        return owner.errorMsg;
    }

    private static String getExitMsg(ALW1 owner) {
        return owner.exitMsg;
    }

    private static String getExitNav(ALW1 owner) {
        return owner.exitNav;
    }

    private static int getFontSize(ALW1 owner) {
        return owner.fontSize;
    }

    private static int getFormBgColor(ALW1 owner) {
        return owner.formBgColor;
    }

    private static String getFormChooseCmd(ALW1 owner) {
        return owner.formChooseCmd;
    }

    private static String getFormEnterCmd(ALW1 owner) {
        return owner.formEnterCmd;
    }

    private static int getFrameColor(ALW1 owner) {
        return owner.frameColor;
    }

    private static Image getGameImage(ALW1 owner) {
        return owner.gameImage;
    }

    private static int getGameImageSize(ALW1 owner) {
        return owner.gameImageSize;
    }

    private static String getGameName(ALW1 owner) {
        return owner.gameName;
    }

    private static int getHeaderTextColor(ALW1 owner) {
        return owner.headerTextColor;
    }

    private static String getHideOgpCmd(ALW1 owner) {
        return owner.hideOgpCmd;
    }

    private static String getHomeNav(ALW1 owner) {
        return owner.homeNav;
    }

    private static String getInfoDlg(ALW1 owner) {
        return owner.infoDlg;
    }

    private static long getLicenseStart(ALW1 owner) {
        return owner.licenseStart;
    }

    private static int getLoadingBgColor(ALW1 owner) {
        return owner.loadingBgColor;
    }

    private static String getLoadingStr(ALW1 owner) {
        return owner.loadingStr;
    }

    private static String getMoContent(ALW1 owner) {
        return owner.moContent;
    }

    private static String getMoErrorMsg(ALW1 owner) {
        return owner.moErrorMsg;
    }

    private static String getMoId(ALW1 owner) {
        return owner.moId;
    }

    private static String getMoShortCode(ALW1 owner) {
        return owner.moShortCode;
    }

    private static int getMoTries(ALW1 owner) {
        return owner.moTries;
    }

    private static String getMoreGamesMsg(ALW1 owner) {
        return owner.moreGamesMsg;
    }

    private static String getMoreGamesNav(ALW1 owner) {
        return owner.moreGamesNav;
    }

    private static String getMoreGamesUrl(ALW1 owner) {
        return owner.moreGamesUrl;
    }

    private static long getMsUniqueId(ALW1 owner) {
        return owner.msUniqueId;
    }

    private static String getMultiInfoMsg(ALW1 owner) {
        return owner.startMsg;
    }

    private static int getMultiLanguage(ALW1 owner) {
        return owner.multiLanguage;
    }

    private static String[] getMultiLanguages(ALW1 owner) {
        return owner.multiLanguages;
    }

    private static int[][] getMultiOptions(ALW1 owner) {
        return owner.multiOptions;
    }

    private static int getMultiPrevChoice(ALW1 owner) {
        return owner.multiPrevChoice;
    }

    private static int getMultiRegion(ALW1 owner) {
        return owner.multiRegion;
    }

    private static String[] getMultiRegions(ALW1 owner) {
        return owner.multiRegions;
    }

    private static String[] getMultiSelects(ALW1 owner) {
        return owner.multiSelects;
    }

    private static String getMyAccountDlg(ALW1 owner) {
        return owner.myAccountDlg;
    }

    private static String getMyAccountNav(ALW1 owner) {
        return owner.myAccountNav;
    }

    private static String getMyAccountUrl(ALW1 owner) {
        return owner.myAccountUrl;
    }

    private static String getNoCmd(ALW1 owner) {
        return owner.noCmd;
    }

    private static String getNoCoverageMsg(ALW1 owner) {
        return owner.noCoverageMsg;
    }

    private static int getNoEnterTries(ALW1 owner) {
        return owner.noEnterTries;
    }

    private static int getNoStarts(ALW1 owner) {
        return owner.noStarts;
    }

    private static String getNotNowCmd(ALW1 owner) {
        return owner.noCmd;
    }

    private static int getOgpBgColor(ALW1 owner) {
        return owner.ogpBgColor;
    }

    private static String getOkCmd(ALW1 owner) {
        return owner.okCmd;
    }

    private static String getOptionsDlg(ALW1 owner) {
        return owner.optionsDlg;
    }

    private static int getPadding(ALW1 owner) {
        return owner.padding;
    }

    private static String getPartnerId(ALW1 owner) {
        return owner.partnerId;
    }

    private static String getPlayGameNav(ALW1 owner) {
        return owner.playGameNav;
    }

    private static String getProductName(ALW1 owner) {
        return owner.cmsId;
    }

    private static String[] getRequestKeys(ALW1 owner) {
        return owner.requestKeys;
    }

    private static String[] getRequestValues(ALW1 owner) {
        return owner.requestValues;
    }

    private static String getRimApn(ALW1 owner) {
        return owner.rimApn;
    }

    private static int getScrollColor(ALW1 owner) {
        return owner.scrollColor;
    }

    private static int getShadeColor(ALW1 owner) {
        return owner.shadeColor;
    }

    private static String getShowOgpCmd(ALW1 owner) {
        return owner.showOgpCmd;
    }

    private static int getSkinFlags(ALW1 owner) {
        return owner.skinFlags;
    }

    private static String getSkinMd5(ALW1 owner) {
        return owner.skinMd5;
    }

    private static String getSmsc(ALW1 owner) {
        return owner.smsc;
    }

    private static String getStartMsg(ALW1 owner) {
        return owner.startMsg;
    }

    private static String getSubscriptionId(ALW1 owner) {
        return owner.moId;
    }

    private static String getSubscriptionMsg(ALW1 owner) {
        return owner.moMsg;
    }

    private static String getSubscriptionTermsMsg(ALW1 owner) {
        return owner.moTermsMsg;
    }

    private static String getTerminalId(ALW1 owner) {
        return owner.terminalId;
    }

    private static String getTermsCmd(ALW1 owner) {
        return owner.termsCmd;
    }

    private static String getTermsDlg(ALW1 owner) {
        return owner.termsDlg;
    }

    private static String getTermsMsg(ALW1 owner) {
        return owner.termsMsg;
    }

    private static int getTextColor(ALW1 owner) {
        return owner.textColor;
    }

    private static int getTopBgColor(ALW1 owner) {
        return owner.topBgColor;
    }

    private static int getTopLinkBgColor(ALW1 owner) {
        return owner.topLinkBgColor;
    }

    private static int getTopLinkColor(ALW1 owner) {
        return owner.topLinkColor;
    }

    private static int getTopLinkShadeColor(ALW1 owner) {
        return owner.topLinkShadeColor;
    }

    private static String getTopUpCmd(ALW1 owner) {
        return owner.topUpCmd;
    }

    private static String getTopUpUrl(ALW1 owner) {
        return owner.topUpUrl;
    }

    private static int getTrialSeconds(ALW1 owner) {
        return owner.trialSeconds;
    }

    private static int getTriesLeft(ALW1 owner) {
        return owner.triesLeft;
    }

    private static String getUserUniqueId(ALW1 owner) {
        return owner.userUniqueId;
    }

    private static int getVisible(ALW1 owner) {
        return owner.visible;
    }

    private static String getYesCmd(ALW1 owner) {
        return owner.yesCmd;
    }

    private static void incrementMoTries(ALW1 owner) {
        owner.moTries++;
    }

    private static void incrementNoEnterTries(ALW1 owner) {
        owner.noEnterTries++;
    }

    private static void incrementNoStarts(ALW1 owner) {
        owner.noStarts++;
    }

    private static boolean isExitOnSubscribeError(ALW1 owner) {
        return owner.exitOnSubscribeError;
    }

    private static boolean isFirstCheck(ALW1 owner) {
        return owner.firstCheck;
    }

    private static boolean isFirstGaa(ALW1 owner) {
        return owner.firstGaa;
    }

    private static boolean isGaaAfterBuy(ALW1 owner) {
        return owner.gaaAfterBuy;
    }

    private static boolean isGaaAfterTrial(ALW1 owner) {
        return owner.gaaAfterTrial;
    }

    private static boolean isGaaOnStartup(ALW1 owner) {
        return owner.gaaOnStartup;
    }

    private static boolean isHasAccess(ALW1 owner) {
        return owner.hasAccess;
    }

    private static boolean isHideOgp(ALW1 owner) {
        return owner.hideOgp;
    }

    private static boolean isTrial(ALW1 owner) {
        return owner.isTrial;
    }

    private static boolean isTrialAsChoice(ALW1 owner) {
        return owner.trialAsChoice;
    }

    private static void setChannelId(ALW1 owner, int value) {
        owner.channelId = value;
    }

    private static void setConnectToken(ALW1 owner, long value) {
        owner.connectToken = value;
    }

    private static void setConnectType(ALW1 owner, int value) {
        owner.connectType = value;
    }

    private static void setConsumerId(ALW1 owner, String value) {
        owner.consumerId = value;
    }

    private static void setContentMd5(ALW1 owner, String value) {
        owner.contentMd5 = value;
    }

    private static void setExitOnSubscribeError(ALW1 owner, boolean value) {
        owner.exitOnSubscribeError = value;
    }

    private static void setFirstCheck(ALW1 owner, boolean value) {
        owner.firstCheck = value;
    }

    private static void setFirstGaa(ALW1 owner, boolean value) {
        owner.firstGaa = value;
    }

    private static void setGaaAfterBuy(ALW1 owner, boolean value) {
        owner.gaaAfterBuy = value;
    }

    private static void setGaaAfterTrial(ALW1 owner, boolean value) {
        owner.gaaAfterTrial = value;
    }

    private static void setGaaOnStartup(ALW1 owner, boolean value) {
        owner.gaaOnStartup = value;
    }

    private static void setGameImage(ALW1 owner, Image value) {
        owner.gameImage = value;
    }

    private static void setGameImageSize(ALW1 owner, int value) {
        owner.gameImageSize = value;
    }

    private static void setHasAccess(ALW1 owner, boolean value) {
        owner.hasAccess = value;
    }

    private static void setHideOgp(ALW1 owner, boolean value) {
        owner.hideOgp = value;
    }

    private static void setImsi(ALW1 owner, String value) {
        owner.imsi = value;
    }

    private static void setMultiLocale(ALW1 owner, String value) {
        owner.multiLocale = value;
    }

    private static void setLicenseCheck(ALW1 owner, long value) {
        owner.licenseCheck = value;
    }

    private static void setLicenseStart(ALW1 owner, long value) {
        owner.licenseStart = value;
    }

    private static void setMoContent(ALW1 owner, String value) {
        owner.moContent = value;
    }

    private static void setMoErrorMsg(ALW1 owner, String value) {
        owner.moErrorMsg = value;
    }

    private static void setMoId(ALW1 owner, String value) {
        owner.moId = value;
    }

    private static void setMoMsg(ALW1 owner, String value) {
        owner.moMsg = value;
    }

    private static void setMoShortCode(ALW1 owner, String value) {
        owner.moShortCode = value;
    }

    private static void setMoTermsMsg(ALW1 owner, String value) {
        owner.moTermsMsg = value;
    }

    private static void setMoText(ALW1 owner, String value) {
        owner.moContent = value;
    }

    private static void setMoreGamesUrl(ALW1 owner, String value) {
        owner.moreGamesUrl = value;
    }

    private static void setMsUniqueId(ALW1 owner, long value) {
        owner.msUniqueId = value;
    }

    private static void setMsisdn(ALW1 owner, String value) {
        owner.msisdn = value;
    }

    private static void setMultiPrevChoice(ALW1 owner, int value) {
        owner.multiPrevChoice = value;
    }

    private static void setMyAccountUrl(ALW1 owner, String value) {
        owner.myAccountUrl = value;
    }

    private static void setNoStarts(ALW1 owner, int value) {
        owner.noStarts = value;
    }

    private static void setPurchaseState(ALW1 owner, int value) {
        owner.purchaseState = value;
    }

    private static void setSkinMd5(ALW1 owner, String value) {
        owner.skinMd5 = value;
    }

    private static void setSmsc(ALW1 owner, String value) {
        owner.smsc = value;
    }

    private static void setSubscriptionId(ALW1 owner, String value) {
        owner.moId = value;
    }

    private static void setTopUpUrl(ALW1 owner, String value) {
        owner.topUpUrl = value;
    }

    private static void setTrialAsChoice(ALW1 owner, boolean value) {
        owner.trialAsChoice = value;
    }

    private static void setTrialSeconds(ALW1 owner, int value) {
        owner.trialSeconds = value;
    }

    private static void setTriesLeft(ALW1 owner, int value) {
        owner.triesLeft = value;
    }

    private static void setUserUniqueId(ALW1 owner, String value) {
        owner.userUniqueId = value;
    }

    private static void setVisible(ALW1 owner, int value) {
        owner.visible = value;
    }

    private static String getAuthKey() {
        return authKey;
    }

    private static String getNoRegionMsg() {
        return noRegionMsg;
    }

    private static int getRealAppStarted() {
        return realAppStarted;
    }

    private static void setRealAppStarted(int value) {
        realAppStarted = value;
    }

	/**
	 * Menu canvas that draws the dialogs and rich item rows and handles taps, drags and scrolling.
	 * The canvas keeps selection, scroll and layout state in fields. Painting fills four parallel
	 * hit-area arrays, so those arrays always describe the last frame drawn. It owns all cursor
	 * state and is also the command listener for every editor it opens, so editor results always
	 * come back through commandAction. It reads fonts, colours, skin flags, command labels and
	 * titles, and changes the current displayable, through static ALW1 accessors that take the
	 * owner instance, so it needs a live outer instance.
	 */
	private class _Main extends Canvas implements Runnable, CommandListener {


		private MIDlet midlet;
		/**
		 * Screen code that both switch statements in paint and the one in handleTap read; dialog
		 * states 2 to 18 share one tap path, and 1 has its own.
		 * Selects the input mode in keyPressed: 1 is form navigation over rich items, 2 to 18
		 * share the list navigation over items, and any other value ignores keys.
		 */
		private int state;
		/**
		 * An entry is painted highlighted only when its running index equals this value and the
		 * caller passes showSelection as true.
		 * Row under focus; in state 1, values below itemCount are plain rows and values from
		 * itemCount upward count through the parts of the rich items.
		 * Row cursor in form mode: rows below itemCount are plain rows, and rows from itemCount to
		 * rowCount - 1 are the parts of the multi-part rich items, laid out one after another in
		 * richItems order.
		 */
		private int selectedIndex;
		/**
		 * drawDialog uses this count of dialog entries for its height. drawRichItems starts
		 * writing rich-item hit areas at this index.
		 * Number of plain rows before the first multi-part row; selectedIndex >= itemCount means
		 * the cursor is inside a rich item.
		 * Number of fixed menu rows, from three to five; rich item rows are numbered from this
		 * value.
		 */
		private int itemCount;
		private static final int ALIGN_LEFT = 0;
		private static final int ALIGN_JUSTIFY = 3;
		private static final int ITEM_TOGGLE = 4;
		private static final int ITEM_SLIDER = 5;
		private static final int ITEM_LIST = 6;
		private static final int ITEM_TEXT = 7;
		private static final int ITEM_IMAGE2 = 8;
		private static final int ITEM_GAP = 9;
		private static final int ITEM_TITLE = 10;
		private static final int ITEM_FOOTER = 11;
		private static final int ITEM_DIVIDER = 12;
		private static final int ITEM_INPUT = 9;
		private static final int ITEM_CHECK = 14;
		private static final int ITEM_PADDING = 15;
		private static final int ITEM_ICON = 16;
		private static final int SCREEN_MAIN = 100;
		/**
		 * SCREEN_TRIAL, SCREEN_MO, CMD_NO, CMD_MORE and CMD_RETRY appear as state values in paint's
		 * first switch, where they select the rich layout with arrows cleared.
		 */
		private static final int SCREEN_TRIAL = 110;
		private static final int SCREEN_SUBSCRIBE = 120;
		private static final int SCREEN_MO = 130;
		private static final int SCREEN_ERROR = 140;
		private static final int SCREEN_CONFIRM = 200;
		private static final int MAX_SIZE = 210;
		private static final int SCREEN_MENU = 300;
		private static final int SCREEN_MORE = 310;
		private static final int CMD_EXIT = 1009;
		private int focusRow;
		private static final int CMD_BACK = 1010;
		private static final int SCREEN_FORM = 320;
		private static final int CMD_HELP = 1012;
		private static final int MAX_LINES = 18;
		private static final int SCREEN_HELP = 330;
		/**
		 * While non-null, commandAction treats every command as ending a text entry and reports it
		 * through navigate instead of editing a rich item.
		 */
		private TextBox inputBox;
		/**
		 * Compared by identity in commandAction to tell acceptance of inputBox apart from any other
		 * command.
		 */
		private Command okCommand;
		private Command cancelCommand;
		private int idleSeconds;
		private static final int CMD_OK = 1000;
		private static final int CMD_CANCEL = 1001;
		/**
		 * RichItem elements, painted in order. When the list is not empty, the dialog's layout can
		 * change so that it sits at the top of the screen.
		 * RichItem entries; those with partCount above 0 add that many focusable parts to the
		 * index space after the plain rows.
		 * The scans over this vector stop at the first item with selectedIndex > 0 and treat it as
		 * the focused item; an item's selectedIndex is its 1-based part cursor, with 0 meaning not
		 * focused.
		 */
		private Vector richItems;
		/**
		 * Total pixel height of the rich items. It is compared with the space available to decide
		 * whether clipping and scrolling apply.
		 */
		private int contentHeight;
		/**
		 * True when dialog content is taller than the box; it turns on clipping and the scroll
		 * arrows, and when false the box shrinks to fit its content.
		 * In the list modes, lets dialogScroll move along with the cursor keys.
		 */
		private boolean overflows;
		/**
		 * When content is clipped, the product formScroll * fontHeight is the scroll offset in
		 * pixels. It is subtracted from the first item's y.
		 * Multiplied by fontHeight in canMoveFocus to shift the rich layout up; a tap on a plain
		 * row sets it to 0.
		 * Raised and lowered by form navigation when the cursor is in the multi-part rows and
		 * canMoveFocus returns false; keyPressed never lowers it below zero and raises it only
		 * while atEnd is false.
		 */
		private int formScroll;
		/**
		 * Cached body font height, measured on the first paint; it sets the busy box height (twice
		 * this value) and the shift unit in canMoveFocus.
		 */
		private int fontHeight;
		/**
		 * True when the bottom of the last item lies within the visible bottom edge.
		 * Set only when drawMessageDialog reaches the last item row; together with a selection on
		 * that row it greys the down arrow.
		 * When true, stops keyPressed from increasing formScroll or dialogScroll.
		 */
		private boolean atEnd;
		/**
		 * Top y of the rich-item area when drawRichItems draws without a box.
		 * Value returned by drawDialog; canMoveFocus treats it as the top edge of the rich item
		 * area.
		 */
		private int contentTop;
		// Hit areas of the selectable entries: x, width, y and height
		/**
		 * Per-row hit areas indexed like items: hitX holds the left x, hitY the top y,
		 * hitWidth the width and hitHeight the height, with -1 meaning no area; each array must
		 * be at least as long as items and rowCount.
		 */
		private int[] hitX;
		/**
		 * The arrays are indexed in draw order: dialog entries take slots 0 to itemCount-1, and
		 * rich-item parts follow. hitX holds x, hitWidth holds width, hitY holds y
		 * and hitHeight holds height.
		 */
		private int[] hitWidth;
		private int[] hitY;
		private int[] hitHeight;
		private final ALW1 owner;
        /**
         * Row confirmed by the last release: a release on a different row only moves this mark and
         * repaints, and a second release on the same row activates it.
         * Mirrors selectedIndex whenever layoutItems moves focus to a rich item.
         */
        private int confirmedRow;
        /**
         * Upper bound of the hit-test loop in handleTap and of the down-arrow check in paint.
         * Total row count in form mode; forward moves stop at rowCount - 1.
         * Fixed rows plus every rich item's partCount; stays equal to itemCount when rich items are
         * skipped.
         */
        private int rowCount;
        private static final int CMD_YES = 1002;
        private static final int CMD_NO = 1003;
        private static final int CMD_BUY = 1004;
        private static final int CMD_TRIAL = 1005;
        private static final int CMD_MORE = 1006;
        private static final int CMD_SELECT = 1007;
        private static final int CMD_SKIP = 1008;
        private static final int MAX_CHARS = 17;
        private static final int CMD_RETRY = 1011;
        /**
         * Drawn right-aligned on the second account row, or wrapped over several lines when
         * buttonLabel is empty.
         */
        private String accountName;
        private String displayName;
        /**
         * An empty label switches the account dialog from the two-row layout to the wrapped
         * accountName layout.
         */
        private String buttonLabel;
        private String footer;
        /**
         * In state 9 the element at focusIndex is drawn as a bold heading above the body text.
         */
        private Vector baseItems;
        private int focusIndex;
        private Vector history;
        /**
         * Number of scroll steps taken in the message dialog; 0 keeps the title visible and greys
         * the up arrow.
         * In the list modes, counts forward moves made while overflows is set; it is not lowered below zero,
         * and the star key resets it to zero.
         */
        private int dialogScroll;
        /**
         * Number of scroll steps in the current drag; any value above 0 suppresses the tap on
         * release.
         */
        private int dragCount;
        /**
         * Pointer y at the press or at the last drag step; drag thresholds are measured from it.
         */
        private int lastPointerY;
        /**
         * When set, hit-testing starts at itemCount so plain rows cannot be tapped, and
         * canMoveFocus uses fixed margins instead of contentTop.
         * When true, moving up out of the multi-part rows is undone, so the cursor stays on the
         * first multi-part row and that item keeps focus.
         */
        private boolean autoSelect;
        /**
         * A non-null value blocks all taps; a non-empty value is also drawn as a centred box over
         * the screen.
         * While non-null, keyPressed ignores every key, including keys replayed by keyRepeated.
         */
        private String busyMessage;
        /**
         * Passed to navigate when FIRE in form mode finds nothing to edit.
         */
        private String messageText;
        /**
         * Wrapped lines of messageText; null means the wrap and the overflow test are redone on the
         * next paint, which also resets dialogScroll to 0.
         */
        private String[] messageLines;
        /**
         * Entries of the list modes; keyPressed keeps selectedIndex between 0 and items.size() - 1
         * there.
         */
        private Vector items;
        /**
         * Copy of selectedIndex taken at the start of keyPressed, so the method can tell whether a
         * repaint is needed.
         */
        private int lastSelectedIndex;
        private static final int STATE_NONE = 0;
        private static final int STATE_FORM = 1;
        private static final int ROW_COUNT = 10;
        private static final int STATE_TEXT = 2;
        private String caption;
        private int captionOffset;
        private Vector primaryLines;
        private Vector secondaryLines;

		private static final int ACTION_NONE = 0;
		private static final int ACTION_SELECT = 1;
		private static final int FLAG_OFF = 0;
		private static final int FLAG_ON = 1;
		private static final int FLAG_HIDE_OGP = 2;

		private static final int MAX_ITEMS = 10;
		private static final int ALIGN_RIGHT = 2;

		private int accountLevel;

		private Vector itemIds;
		private Vector commandList;
		private Vector entries;

		private String headerText;
		private String bodyText;
		private String linkUrl;
		private String errorText;
		private String helpText;
		private String currentUrl;

		private static final int GRID_COLS = 2;
		private static final int FONT_SIZE_SMALL = 2;
		private static final int GRID_CELLS = 10;
      private static final int DEFAULT_COUNT = 15;
      private static final int DEFAULT_SIZE = 210;
        private int hoverRow;
        private int scrollOffset;

        private static final int RESULT_OK = 0;
        private static final int RESULT_ERROR = 1;
        private static final int MODE_MENU = 0;
        private static final int MODE_LIST = 1;
        private static final int MODE_PAGE = 2;
        private static final int MODE_TEXT = 3;
        private static final int SCROLL_NONE = 0;
        private static final int SCROLL_UP = 1;
        private static final int SCROLL_DOWN = 2;
        private static final int VISIBLE_ITEMS = 8;
        private static final int LINE_HEIGHT = 15;
        private static final int ACTION_BROWSE = 210;

        private int moPollCount;
        private int moPollMax;
        private static final int ACTION_TEXT_INPUT = 1012;
        private int purchasePollCount;
        private int purchasePollMax;

		/**
		 * Creates the canvas for its owner with empty lists, hit areas for MAX_ITEMS rows and no
		 * current URL, then leaves state 0 through navigate, which starts the licence check.
		 */
		_Main(ALW1 owner) {
			this.owner = owner;
			midlet = owner;
			items = new Vector();
			history = new Vector();
			richItems = new Vector();
			entries = new Vector();
			baseItems = new Vector();
			itemIds = new Vector();
			commandList = new Vector();
			hitX = new int[MAX_ITEMS];
			hitY = new int[MAX_ITEMS];
			hitWidth = new int[MAX_ITEMS];
			hitHeight = new int[MAX_ITEMS];
			moPollMax = DEFAULT_COUNT;
			purchasePollMax = DEFAULT_COUNT;
			currentUrl = "";
			state = 0;
			navigate(0, 1, null);
		}

		/*
		 * Draws a menu dialog and a scrolling list of rich content items on a canvas, and records the
		 * screen rectangle of each selectable entry as it draws. drawDialog sizes the rounded dialog and
		 * places it either centred or at the top of the screen. The dialog holds a title, an optional
		 * image and a column of navigation entries, chosen from the owner's access and trial flags.
		 * drawItemRow paints each entry, and drawText places the entry's text. drawRichItems
		 * paints the RichItem list, scrolled by formScroll times fontHeight, and adds its rectangles after
		 * the dialog's entries. Colours, fonts, labels and flags all come from static ALW1 accessors that
		 * take the owner instance.
		 */

		/**
		 * Draws the trimmed text at the anchor, moved down by the owner's padding. Null or empty
		 * text draws nothing. Whether the text is centred depends on the anchor: 17 is
		 * HCENTER|TOP.
		 */
		private void drawText(Graphics g, String text, int x, int y, int anchor) {
			if (text != null && text.length() != 0) {
				g.drawString(text.trim(), x, y + ALW1.getPadding(owner), anchor);
				return;
			}
		}

		/**
		 * Paints one row: a highlight or background block of font height, then the text, then
		 * optionally a one-pixel delimiter. The first and last rows are stretched by half of
		 * rowPad. Row 0 also gets a top edge line and a shade band over its upper third,
		 * and row lastIdx gets a bottom edge line. Every call in drawDialog passes row 0 and
		 * lastIdx 0, so each entry gets both treatments.
		 */
		private void drawItemRow(Graphics g, String text, int align,
				boolean selected, boolean separator, int x, int itemY,
				int width, int row, int lastIdx, int fgColor, int bgColor,
				int bg2Color, int rowGap, int rowPad) {

			int textOfs;
			// Example: rowPad 32 (the pointer layout) gives textOfs 16. A single-row entry
			// then grows to font height plus 32.
			if (row != 0 && row != lastIdx)
				textOfs = 0;
			else
				textOfs = rowPad / 2;
			int selH = g.getFont().getHeight();
			if (row == 0)
				selH += textOfs;
			if (row == lastIdx)
				selH += textOfs;
			if (selected) {
				g.setColor(ALW1.getAlinkBgColor(owner));
				if (row == 0)
					g.drawLine(x + 1, itemY, x + width - 2, itemY);
				g.fillRect(x, itemY + 1, width, selH);
				if (row == lastIdx)
					g.drawLine(x + 1, itemY + selH + 1, x + width - 2,
							itemY + selH + 1);
				g.setColor(ALW1.getAlinkShadeColor(owner));
				if (row == 0)
					g.fillRect(x + 1, itemY + 1, width - 2,
							(g.getFont().getHeight() + textOfs) / 3);
				g.setColor(ALW1.getAlinkColor(owner));
			} else {
				// No block is painted when the background colour equals the text colour. The shade
				// band is likewise skipped when its colour matches the text colour.
				if (bgColor != fgColor) {
					g.setColor(bgColor);
					if (row == 0)
						g.drawLine(x + 1, itemY, x + width - 2, itemY);
					g.fillRect(x, itemY + 1, width, selH);
					if (row == lastIdx)
						g.drawLine(x + 1, itemY + selH + 1, x + width - 2,
								itemY + selH + 1);
					if (bg2Color != fgColor) {
						g.setColor(bg2Color);
						if (row == 0)
							g.fillRect(x + 1, itemY + 1, width - 2,
									(g.getFont().getHeight() + textOfs) / 3);
					}
				}

				g.setColor(fgColor);
			}
			// Text starts one pixel below the top edge. On the first row it also moves down by
			// textOfs, which centres it in the taller block.
			int yPos = itemY + 1;
			if (row == 0)
				yPos += textOfs;
			// align 1 centres the text on the row. align 2 right-aligns it 4 px from the right
			// edge. Any other value, including 0, left-aligns it 4 px in.
			switch (align) {
			case 1:
				drawText(g, text, x + width / 2, yPos, 17);
				break;

			case 2:
				drawText(g, text, x + width - 4, yPos, 24);
				break;

			default:
				drawText(g, text, x + 4, yPos, 20);
				break;
			}
			// The delimiter sits below the text by font height + textOfs + half of rowGap.
			// Example: font 12, textOfs 1 and rowGap 5 give yPos + 15.
			if ((row == lastIdx) && (separator)) {
				int lineY = yPos
						+ (g.getFont().getHeight() + textOfs + rowGap / 2);
				g.setColor(ALW1.getDelimiterColor(owner));
				g.fillRect(x + 1, lineY, width - 2, 1);
			}
		}

		/**
		 * Lays out and paints the dialog, then returns the y just below it. topLevel
		 * picks the entry set: either primary, optional code, account, optional more-games and
		 * exit, or primary, back and home. showSelection allows the highlight, and screenVisible
		 * forces vertical centring.
		 */
		private int drawDialog(Graphics g, boolean topLevel,
				boolean showSelection, boolean screenVisible) {
			int margin = 2;
			int dialogW = getWidth() - margin * 2;
			Font textFont = ALW1.getFont(ALW1.getFontSize(owner));
			Font headFont = ALW1.getFont(Font.STYLE_BOLD | ALW1.getFontSize(owner));
			boolean pointerEvent = hasPointerEvents();
			boolean isSquare = (ALW1.getSkinFlags(owner) & 4) == 0;
			int listStyle;
			int itemSpace;
			int contentSpace;
			int padding;
			// Pointer devices use itemSpace 15 or 13, contentSpace 32 and padding 16. Key devices
			// use 5 or 3, 2 and 2, and take listStyle from skin flag bits 1 and 2, with bit 1
			// winning. listStyle becomes each row's align value, and isSquare becomes its
			// separator flag.
			if (pointerEvent) {
				listStyle = 1;
				if (isSquare)
					itemSpace = 15;
				else
					itemSpace = 13;
				contentSpace = 32;
				padding = 16;
			} else {
				if ((ALW1.getSkinFlags(owner) & 1) != 0)
					listStyle = 1;
				else if ((ALW1.getSkinFlags(owner) & 2) != 0)
					listStyle = 2;
				else
					listStyle = 0;
				if (isSquare)
					itemSpace = 5;
				else
					itemSpace = 3;
				contentSpace = 2;
				padding = 2;
			}
			int screenH = getHeight();
			int totalHeight = textFont.getHeight() + contentSpace;
			String[] wrappedTitle = ALW1.wrapText(headFont,
					ALW1.getGameName(owner), dialogW);
			// The height adds 2 for the frame, three paddings, the title lines, and itemCount rows
			// of totalHeight with itemSpace between them. Example: padding 2, one title line of
			// 14, totalHeight 14, itemSpace 5 and itemCount 3 give 2+6+14+38+14 = 74.
			int dialogH = 2 + padding * 3 + headFont.getHeight()
					* wrappedTitle.length + (totalHeight + itemSpace)
					* (itemCount - 1) + totalHeight;
			int startY;
			// With rich items, isFirstGaa false and screenVisible false, the dialog is pinned at y
			// 2. Its image sits beside the entries, so the height is only raised to fit the image.
			// Otherwise the image goes above the title, adding its height plus padding, and the
			// dialog is centred vertically.
			if (richItems.size() > 0 && !ALW1.isFirstGaa(owner)
					&& !screenVisible) {
				if (ALW1.getGameImage(owner) != null)
					dialogH = Math.max(
							dialogH,
							2 + padding * 3 + headFont.getHeight()
									+ ALW1.getGameImage(owner).getHeight());
				startY = 2;
			} else {
				if (ALW1.getGameImage(owner) != null)
					dialogH += ALW1.getGameImage(owner).getHeight()
							+ padding;
				startY = (screenH - dialogH) / 2;
			}
			// The offset shadow is drawn only when the shade colour differs from the background
			// colour.
			if (ALW1.getShadeColor(owner) != ALW1.getBgColor(owner)) {
				g.setColor(ALW1.getShadeColor(owner));
				g.fillRoundRect(margin + 2, startY + 2, dialogW, dialogH,
						8, 8);
			}
			g.setColor(ALW1.getTopBgColor(owner));
			g.fillRoundRect(margin, startY, dialogW, dialogH, 8, 8);
			g.setColor(ALW1.getFrameColor(owner));
			g.drawRoundRect(margin, startY, dialogW, dialogH, 8, 8);
			int dialogTop = startY;
			int textX = margin + (1 + padding);
			int titleY = startY + (1 + padding);
			int itemY;
			int itemWidth;
			if (richItems.size() > 0 && !ALW1.isFirstGaa(owner)) {
				g.setFont(headFont);
				g.setColor(ALW1.getHeaderTextColor(owner));
				for (int line = 0; line < wrappedTitle.length; line++) {
					drawText(g, wrappedTitle[line], getWidth() / 2, titleY, 17);
					titleY += headFont.getHeight();
				}

				itemY = titleY + padding;
				if (ALW1.getGameImage(owner) != null) {
					// Anchor 6 is LEFT|VCENTER, so the image is centred vertically on the whole
					// entry column.
					g.drawImage(
							ALW1.getGameImage(owner),
							textX,
							itemY
									+ ((totalHeight + itemSpace)
											* (itemCount - 1) + totalHeight)
									/ 2, 6);
					// The entries move right past the image and become narrower by the image width
					// plus padding.
					textX += ALW1.getGameImage(owner).getWidth() + padding;
					itemWidth = dialogW - ALW1.getGameImage(owner).getWidth()
							- padding * 3 - 1;
				} else {
					itemWidth = dialogW - padding * 2 - 1;
				}
			} else {
				if (ALW1.getGameImage(owner) != null) {
					g.drawImage(ALW1.getGameImage(owner), getWidth() / 2,
							titleY, 17);
					titleY += ALW1.getGameImage(owner).getHeight() + padding;
				}
				g.setFont(headFont);
				g.setColor(ALW1.getHeaderTextColor(owner));
				for (int line = 0; line < wrappedTitle.length; line++) {
					drawText(g, wrappedTitle[line], getWidth() / 2, titleY, 17);
					titleY += headFont.getHeight();
				}

				itemY = titleY + padding;
				itemWidth = dialogW - padding * 2 - 1;
			}
			int index = 0;
			g.setFont(textFont);
			String name;
			// With trial-as-choice the label is always the play label. Otherwise it is the
			// continue label for trial access, the play label for full access, and the buy label
			// without access.
			if (!ALW1.isTrialAsChoice(owner)) {
				if (ALW1.isHasAccess(owner)) {
					if (ALW1.isTrial(owner))
						name = ALW1.getContinueGameNav(owner);
					else
						name = ALW1.getPlayGameNav(owner);
				} else {
					name = ALW1.getBuyGameNav(owner);
				}
			} else {
				name = ALW1.getPlayGameNav(owner);
			}
			if (selectedIndex == index && showSelection) {
				drawItemRow(g, name, listStyle, true, isSquare, textX, itemY,
						itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
						ALW1.getTopLinkBgColor(owner),
						ALW1.getTopLinkShadeColor(owner), itemSpace,
						contentSpace);
			} else {
				drawItemRow(g, name, listStyle, false, isSquare, textX, itemY,
						itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
						ALW1.getTopLinkBgColor(owner),
						ALW1.getTopLinkShadeColor(owner), itemSpace,
						contentSpace);
			}
			// The recorded height is totalHeight, not the block height that drawItemRow painted.
			hitX[index] = textX;
			hitY[index] = itemY;
			hitWidth[index] = itemWidth;
			hitHeight[index] = totalHeight;
			index++;
			itemY += totalHeight + itemSpace;
			if (topLevel) {
				// The code entry appears only without access and with a nonzero getMsUniqueId
				// value. Every later entry index depends on whether it was drawn.
				if (!ALW1.isHasAccess(owner) && ALW1.getMsUniqueId(owner) != 0L) {
					name = ALW1.getEnterCodeNav(owner);
					if (selectedIndex == index && showSelection) {
						drawItemRow(g, name, listStyle, true, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					} else {
						drawItemRow(g, name, listStyle, false, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					}
					hitX[index] = textX;
					hitY[index] = itemY;
					hitWidth[index] = itemWidth;
					hitHeight[index] = totalHeight;
					index++;
					itemY += totalHeight + itemSpace;
				}
				name = ALW1.getMyAccountNav(owner);
				if (selectedIndex == index && showSelection) {
					drawItemRow(g, name, listStyle, true, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				hitX[index] = textX;
				hitY[index] = itemY;
				hitWidth[index] = itemWidth;
				hitHeight[index] = totalHeight;
				index++;
				itemY += totalHeight + itemSpace;
				// The more-games entry appears only when getMoreGamesUrl returns a non-empty
				// string and isFirstGaa is false.
				if (!"".equals(ALW1.getMoreGamesUrl(owner))
						&& !ALW1.isFirstGaa(owner)) {
					name = ALW1.getMoreGamesNav(owner);
					if (selectedIndex == index && showSelection) {
						drawItemRow(g, name, listStyle, true, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					} else {
						drawItemRow(g, name, listStyle, false, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					}
					hitX[index] = textX;
					hitY[index] = itemY;
					hitWidth[index] = itemWidth;
					hitHeight[index] = totalHeight;
					index++;
					itemY += totalHeight + itemSpace;
				}
				// The last entry passes separator false, so no delimiter is drawn under it, and
				// itemY is not advanced after it.
				name = ALW1.getExitNav(owner);
				if (selectedIndex == index && showSelection) {
					drawItemRow(g, name, listStyle, true, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				hitX[index] = textX;
				hitY[index] = itemY;
				hitWidth[index] = itemWidth;
				hitHeight[index] = totalHeight;
				index++;
			} else {
				name = ALW1.getBackNav(owner);
				if (selectedIndex == index && showSelection) {
					drawItemRow(g, name, listStyle, true, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				hitX[index] = textX;
				hitY[index] = itemY;
				hitWidth[index] = itemWidth;
				hitHeight[index] = totalHeight;
				index++;
				itemY += totalHeight + itemSpace;
				// Like exit, home is the final entry, so it gets no delimiter.
				name = ALW1.getHomeNav(owner);
				if (selectedIndex == index && showSelection) {
					drawItemRow(g, name, listStyle, true, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				hitX[index] = textX;
				hitY[index] = itemY;
				hitWidth[index] = itemWidth;
				hitHeight[index] = totalHeight;
				index++;
			}
			// Bottom edge of the dialog plus a small gap
			return dialogTop + dialogH + 4;
		}

		/**
		 * Paints every RichItem from top to bottom, either inside a rounded form box or full width
		 * from contentTop. The selectable parts of each visible item are appended to the hit-area
		 * arrays. Clipping and scrolling apply only when contentHeight exceeds the space
		 * available.
		 */
		private void drawRichItems(Graphics g, boolean showSelection,
				boolean updateOverflows, boolean drawBox) {
			// The clip is saved so that the narrower scrolling clip can be undone before
			// returning.
			int orgClipX = g.getClipX();
			int orgClipY = g.getClipY();
			int orgClipW = g.getClipWidth();
			int orgClipH = g.getClipHeight();
			int x;
			int itemY;
			boolean needClipping;
			int bottom;
			if (drawBox) {
				x = 2;
				itemY = 2;
				int boxW = getWidth() - x * 2;
				int boxH = getHeight() - itemY * 2;
				// The box fills the screen less 2 px margins. If the content plus 4 px fits, the
				// box shrinks to contentHeight + 4 and is centred. Example: screen height 200 and
				// contentHeight 100 give boxH 104 at y 48.
				needClipping = contentHeight > boxH - 4;
				if (!needClipping) {
					boxH = contentHeight + 4;
					itemY = (getHeight() - boxH) / 2;
				}
				if (ALW1.getShadeColor(owner) != ALW1.getBgColor(owner)) {
					g.setColor(ALW1.getShadeColor(owner));
					g.fillRoundRect(x + 2, itemY + 2, boxW, boxH, 8, 8);
				}
				g.setColor(ALW1.getFormBgColor(owner));
				g.fillRoundRect(x, itemY, boxW, boxH, 8, 8);
				g.setColor(ALW1.getFrameColor(owner));
				g.drawRoundRect(x, itemY, boxW, boxH, 8, 8);
				// Content starts 1 px in and 2 px down, inside the frame. The usable height gives
				// up the 4 px border allowance.
				x++;
				itemY += 2;
				boxH -= 4;
				bottom = itemY + boxH;
				if (needClipping) {
					g.clipRect(x, itemY, boxW, boxH);
					// Example: formScroll 3 and fontHeight 10 move the content up 30 px.
					itemY -= formScroll * fontHeight;
				}
			} else {
				x = 0;
				int height = getHeight();
				if (ALW1.getOgpBgColor(owner) != ALW1.getBgColor(owner)) {
					g.setColor(ALW1.getOgpBgColor(owner));
					g.fillRect(0, contentTop, getWidth(), height - contentTop);
				}
				needClipping = contentHeight > height - contentTop;
				if (needClipping) {
					g.clipRect(x, contentTop, getWidth(), height - contentTop);
					itemY = contentTop - formScroll * fontHeight;
				} else {
					itemY = contentTop;
				}
				bottom = height;
			}
			// This is computed after scrolling, so it is true whenever there is no overflow.
			atEnd = itemY + contentHeight <= bottom;
			g.setColor(ALW1.getTextColor(owner));
			int index = this.itemCount;
			for (int itemIdx = 0; itemIdx < richItems.size(); itemIdx++) {
				RichItem richItem = (RichItem) richItems.elementAt(itemIdx);
				// An item is painted only when it overlaps the range from y 0 up to bottom. itemY
				// advances by the item's height either way, so later items keep their positions.
				if (itemY + richItem.height >= 0 && itemY < bottom) {
					richItem.paint(g, x, itemY, showSelection);
					if (richItem.partCount > 0) {
						for (int j = 0; j < richItem.partCount; j++) {
							hitX[index] = richItem.partX[j];
							hitY[index] = richItem.partY[j];
							hitWidth[index] = richItem.partWidth[j];
							hitHeight[index] = richItem.partHeight[j];
							index++;
						}
					}
					itemY += richItem.height;
				} else {
					// Off-screen selectable items get no hit area
					for (int j = 0; j < richItem.partCount; j++) {
						// Each part of such an item fills one slot with -1 in all four arrays.
						hitX[index] = -1;
						hitY[index] = -1;
						hitWidth[index] = -1;
						hitHeight[index] = -1;
						index++;
					}
					itemY += richItem.height;
				}
			}

			if (needClipping) {
				g.setClip(orgClipX, orgClipY, orgClipW, orgClipH);
			}
			// overflows changes only when updateOverflows is true. It then records whether the content
			// overflowed.
			if (updateOverflows) {
				overflows = needClipping;
			}
		}

        /*
         * Paints the menu screens of a MIDP app on a canvas and turns touch input back into selection
         * changes and key presses. paint picks a layout from state: a rich-item layout through drawDialog
         * and drawRichItems, or a framed message dialog through drawMessageDialog. drawMessageDialog
         * records a hit rectangle for each selectable row in four parallel arrays, and handleTap reads
         * those arrays, so a tap is tested against the layout of the last paint. Drags become UP or DOWN
         * key presses, and a drag stops the tap that would follow on release. canMoveFocus sums rich item
         * heights to decide whether focus can move in a direction and stay on screen.
         */

        /**
         * Measures the wrapped item rows, tests whether everything fits in a box inset 2px from
         * the screen, then draws frame, title, body lines and item rows and records their hit
         * rectangles. accountInfo selects the two-row account layout; optionsStyle reads skin bits
         * 8, 16 and 32 instead of 64, 128 and 256.
         */
        private void drawMessageDialog(Graphics g, String title, boolean accountInfo, boolean optionsStyle) {
            int boxX = 2;
            int boxY = 2;
            int boxWidth = getWidth() - 2 * boxX;
            int boxHeight = getHeight() - 2 * boxY;
            int contentHeight = 4;
            Font bodyFont = getFont(getFontSize(owner));
            Font titleFont = getFont(Font.STYLE_BOLD | getFontSize(owner));
            int itemGap = 5;
            int itemPad = 2;
            // Passed to drawItemRow as 0, 1 or 2, taken from skin bits or set to 1 on touch
            // screens.
            int rowAlign = 0;
            boolean isSquare = true;
            if (items.size() > 0) {
                // Touch screens get taller rows, with a gap of 15 and a pad of 32 in place of 5
                // and 2.
                if (hasPointerEvents()) {
                    rowAlign = 1;
                    if (isSquare) {
                        itemGap = 15;
                    } else {
                        itemGap = 13;
                    }
                    itemPad = 32;
                } else {
                    if (optionsStyle) {
                        // Bit 8 wins over bit 16 when both are set; a set bit 32 clears
                        // isSquare, which narrows the gap to 3.
                        if ((getSkinFlags(owner) & 8) != 0) {
                            rowAlign = 1;
                        } else if ((getSkinFlags(owner) & 16) != 0) {
                            rowAlign = 2;
                        }
                        isSquare = (getSkinFlags(owner) & 32) == 0;
                    } else {
                        if ((getSkinFlags(owner) & 64) != 0) {
                            rowAlign = 1;
                        } else if ((getSkinFlags(owner) & 128) != 0) {
                            rowAlign = 2;
                        }
                        isSquare = (getSkinFlags(owner) & 256) == 0;
                    }
                    if (isSquare) {
                        itemGap = 5;
                    } else {
                        itemGap = 3;
                    }
                    itemPad = 2;
                }
                // Starts from 4 and adds, for each row, lines times font height plus itemPad, and
                // itemGap between rows; with rows of 1 and 2 lines, font 12, pad 2 and gap 5 this
                // gives 4+14+5+26 = 49.
                for (int i = 0; i < items.size(); i++) {
                    String wrappedItem = items.elementAt(i).toString();
                    // Same width as the wrap done while drawing, which comes after boxWidth has
                    // lost its 5px inset, so the measured line count matches the drawn one.
                    String[] lines = wrapText(bodyFont, wrappedItem, boxWidth - 5 - 5 - 8);
                    int rowHeight = lines.length * bodyFont.getHeight() + itemPad;
                    contentHeight += rowHeight;
                    if (i < items.size() - 1) {
                        contentHeight += itemGap;
                    }
                }
            }
            String[] headingLines = null;
            int headingHeight = 0;
            if (!accountInfo) {
                // The heading gets 4px above and 4px below its bold lines.
                if (state == 9) {
                    headingLines = wrapText(titleFont, baseItems.elementAt(focusIndex).toString(), boxWidth - 8);
                    headingHeight = 4 + headingLines.length * titleFont.getHeight() + 4;
                }
                if (messageText != null) {
                    // Wrapping and the overflow test run once per new message; the sum of title,
                    // heading, body and rows is compared with the inner height boxHeight-4.
                    if (messageLines == null) {
                        messageLines = wrapText(bodyFont, messageText, boxWidth - 8);
                        dialogScroll = 0;
                        if ("".equals(title)) {
                            overflows = headingHeight + messageLines.length * bodyFont.getHeight() + contentHeight > boxHeight - 4;
                        } else {
                            overflows = titleFont.getHeight() + headingHeight + messageLines.length * bodyFont.getHeight() + contentHeight > boxHeight - 4;
                        }
                    }
                } else {
                    if (messageLines == null) {
                        // An empty array still marks the layout as measured, so the overflow test
                        // is not repeated on each paint.
                        messageLines = new String[0];
                        dialogScroll = 0;
                        if ("".equals(title)) {
                            overflows = contentHeight > boxHeight - 4;
                        } else {
                            overflows = titleFont.getHeight() + contentHeight > boxHeight - 4;
                        }
                    }
                }
            } else {
                // The account dialog never scrolls, so its overflow state is cleared every time.
                dialogScroll = 0;
                overflows = false;
            }
            String[] accountNameLines = null;
            if (!overflows) {
                // Everything fits: shrink the box to its content and center it vertically
                int extraHeight = 6;
                if (!"".equals(title)) {
                    extraHeight += titleFont.getHeight();
                }
                if (accountInfo) {
                    if (!"".equals(buttonLabel)) {
                        // Two body-font rows hold the two label/value pairs drawn below.
                        boxHeight = extraHeight + (2 * bodyFont.getHeight() + contentHeight);
                    } else {
                        accountNameLines = wrapText(g.getFont(), accountName, boxWidth - 8 - 5);
                        boxHeight = extraHeight + (accountNameLines.length * bodyFont.getHeight() + contentHeight);
                    }
                } else {
                    if (messageLines != null) {
                        boxHeight = extraHeight + (messageLines.length * bodyFont.getHeight() + contentHeight);
                    } else {
                        boxHeight = extraHeight + contentHeight;
                    }
                }
                if (headingLines != null) {
                    boxHeight += headingHeight;
                }
                // Centres the shrunk box, e.g. a 100px box on a 320px screen starts at y 110.
                boxY = (getHeight() - boxHeight) / 2;
            }
            // The shadow is offset by 2px and drawn only when its colour differs from the
            // background.
            if (getShadeColor(owner) != getBgColor(owner)) {
                g.setColor(getShadeColor(owner));
                g.fillRoundRect(boxX + 2, boxY + 2, boxWidth, boxHeight, 8, 8);
            }
            g.setColor(getDialogBgColor(owner));
            g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
            g.setColor(getFrameColor(owner));
            g.drawRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
            // The clip is saved so that the narrower overflow clip can be undone at the end; it is
            // restored only when it was changed.
            int savedClipX = g.getClipX();
            int savedClipY = g.getClipY();
            int savedClipW = g.getClipWidth();
            int savedClipH = g.getClipHeight();
            if (overflows) {
                g.clipRect(boxX, boxY, boxWidth, boxHeight);
            }
            // Inner content area: 3px left inset, 2px top inset and 4px less height; bottomY is
            // the lower limit for every text loop below.
            boxX += 3;
            boxWidth -= 5;
            boxY += 2;
            boxHeight -= 4;
            int bottomY = boxY + boxHeight;
            g.setColor(getTextColor(owner));
            // The title shows only before any scroll step, so the first step hides it.
            if (!"".equals(title) && dialogScroll == 0) {
                g.setFont(titleFont);
                drawText(g, title, boxX + boxWidth / 2, boxY, Graphics.TOP | Graphics.HCENTER);
                boxY += g.getFont().getHeight();
            }
            g.setFont(bodyFont);
            if (accountInfo) {
                if (accountNameLines != null) {
                    for (int i = 0; i < accountNameLines.length; i++) {
                        drawText(g, accountNameLines[i], boxX, boxY, Graphics.TOP | Graphics.LEFT);
                        boxY += g.getFont().getHeight();
                    }
                } else {
                    drawText(g, displayName, boxX, boxY, Graphics.TOP | Graphics.LEFT);
                    // Right-aligned at x boxWidth, while the left column starts at boxX.
                    drawText(g, buttonLabel, boxWidth, boxY, Graphics.TOP | Graphics.RIGHT);
                    boxY += g.getFont().getHeight();
                    drawText(g, footer, boxX, boxY, Graphics.TOP | Graphics.LEFT);
                    drawText(g, accountName, boxWidth, boxY, Graphics.TOP | Graphics.RIGHT);
                    boxY += g.getFont().getHeight();
                }
            } else {
                if (messageText != null) {
                    int startLine = dialogScroll > 0 ? ("".equals(title) ? dialogScroll : dialogScroll - 1) : 0;
                    if (headingLines != null && startLine < headingLines.length) {
                        boxY += 4;
                        g.setFont(titleFont);
                        for (int i = startLine; i < headingLines.length; i++) {
                            drawText(g, headingLines[i], boxX + boxWidth / 2, boxY, Graphics.TOP | Graphics.HCENTER);
                            boxY += g.getFont().getHeight();
                            // Stops when the next line would cross bottomY.
                            if (boxY > bottomY - g.getFont().getHeight()) {
                                break;
                            }
                        }
                        boxY += 4;
                        startLine = 0;
                        g.setFont(bodyFont);
                    }
                    for (int i = startLine; i < messageLines.length; i++) {
                        drawText(g, messageLines[i], boxX, boxY, Graphics.TOP | Graphics.LEFT);
                        boxY += g.getFont().getHeight();
                        if (boxY > bottomY - g.getFont().getHeight()) {
                            break;
                        }
                    }
                }
            }
            boxY += 4;
            atEnd = false;
            // Item rows are drawn only when at least one body-font line of room is left.
            if (boxY < bottomY - bodyFont.getHeight()) {
                // Rows are skipped only when dialogScroll is past every message line; for example, 3
                // message lines and dialogScroll 5 clear rows 0 to 4.
                int scrollOffset = dialogScroll > 0 && (messageLines == null || dialogScroll > messageLines.length) ? dialogScroll : 0;
                if (items.size() > 0) {
                    // Rows scrolled out of view get no hit area
                    for (int i = 0; i < scrollOffset; i++) {
                        hitX[i] = -1;
                        hitY[i] = -1;
                        hitWidth[i] = -1;
                        hitHeight[i] = -1;
                    }
                    for (int i = scrollOffset; i < items.size(); i++) {
                        // The row's hit box starts at boxX and is boxWidth-8 wide; its top is the
                        // y of its first line, and its height is font height plus itemPad for that
                        // line and one font height more for each further line, so a 2-line row at
                        // font 12 and pad 2 gets 26, matching the measure.
                        hitX[i] = boxX;
                        hitY[i] = -1;
                        hitWidth[i] = boxWidth - 8;
                        hitHeight[i] = -1;
                        String membersText = items.elementAt(i).toString();
                        String[] wrappedLines = wrapText(g.getFont(), membersText, boxWidth - 5 - 8);
                        for (int j = 0; j < wrappedLines.length; j++) {
                            if ((hitY[i] == -1) || hitY[i] > boxY) {
                                hitY[i] = boxY;
                            }
                            if (hitHeight[i] == -1) {
                                hitHeight[i] = g.getFont().getHeight() + itemPad;
                            } else {
                                hitHeight[i] += g.getFont().getHeight();
                            }
                            boolean selected = selectedIndex == i;
                            // Stays true until the last row, and once false it stays false for
                            // every later row.
                            isSquare = isSquare && i < items.size() - 1;
                            drawItemRow(g, wrappedLines[j], rowAlign, selected, isSquare, boxX, boxY, boxWidth, j, wrappedLines.length - 1, getDialogLinkColor(owner), getDialogLinkBgColor(owner), getDialogLinkShadeColor(owner), itemGap, itemPad);
                            boxY += g.getFont().getHeight();
                            // Half the pad goes after the first line and half after the last, so a
                            // one-line row gets the full pad.
                            if (j == 0) {
                                boxY += itemPad / 2;
                            }
                            if (j == wrappedLines.length - 1) {
                                boxY += itemPad / 2;
                                if (i < items.size() - 1) {
                                    boxY += itemGap;
                                }
                            }
                        }
                        // Stops after the first row that ends past bottomY, which leaves atEnd
                        // false.
                        if (boxY > bottomY) {
                            break;
                        }
                        if (i == items.size() - 1) {
                            atEnd = true;
                        }
                    }
                } else {
                    atEnd = true;
                }
            }
            if (overflows) {
                g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
            }
        }


        /**
         * Clears the screen, draws the layout chosen by state, then draws either the busy box or
         * the scroll arrows on top.
         */
        protected void paint(Graphics g) {
            // 0 means the font height has not been measured yet.
            if (fontHeight == 0) {
                fontHeight = getFont(getFontSize(owner)).getHeight();
            }
            g.setColor(getBgColor(owner));
            g.fillRect(0, 0, getWidth(), getHeight());
            boolean messageLayout = true;
            // The first group clears messageLayout and falls through to the rich layout; the second
            // group keeps messageLayout true, so it skips the rich branch and reaches the message
            // dialog switch below; codes 300 to 1010 draw nothing at all.
            switch (state) {
                case 1:
                case SCREEN_TRIAL:
                case SCREEN_MO:
                case 140:
                case 210:
                case CMD_NO:
                case CMD_MORE:
                case CMD_RETRY:
                    messageLayout = false;
                    // falls through
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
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
                    if (!messageLayout && itemCount > 0) {
                        // Cleared before drawing the rich layout, so arrows appear only if that
                        // drawing sets it again.
                        overflows = false;
                        boolean showSelection = (busyMessage == null && !messageLayout);
                        contentTop = drawDialog(g, history.size() == 0, showSelection, autoSelect);
                        // Rich items are drawn unless isFirstGaa(owner) is true, and autoSelect
                        // overrides that check; under autoSelect they are also held back while a
                        // busy message is set.
                        if (!isFirstGaa(owner) || autoSelect) {
                            if (richItems.size() > 0) {
                                if (autoSelect) {
                                    if (!messageLayout && busyMessage == null) {
                                        drawRichItems(g, showSelection, !messageLayout, autoSelect);
                                    }
                                } else {
                                    drawRichItems(g, showSelection, !messageLayout, autoSelect);
                                }
                            }
                        }
                    }
                    break;
                case 300:
                case 310:
                case 320:
                case 330:
                case CMD_SELECT:
                case 1009:
                case 1010:
                    messageLayout = false;
                    break;
                default:
                    break;
            }
            if (messageLayout) {
                // Maps each dialog state to its title getter and layout flags; state 13 has no
                // title.
                switch (state) {
                    case 2:
                    case SCREEN_MO:
                        drawMessageDialog(g, getMyAccountDlg(owner), true, false);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        drawMessageDialog(g, getInfoDlg(owner), false, false);
                        break;
                    case 4:
                        drawMessageDialog(g, getOptionsDlg(owner), false, true);
                        break;
                    case 9:
                        drawMessageDialog(g, getConfirmDlg(owner), false, false);
                        break;
                    case 11:
                        drawMessageDialog(g, getTermsDlg(owner), false, false);
                        break;
                    case 13:
                        drawMessageDialog(g, "", false, false);
                        break;
                    default:
                        break;
                }
            }
            if ((busyMessage != null) && !"".equals(busyMessage)) {
                g.setFont(getFont(Font.STYLE_BOLD | getFontSize(owner)));
                int textWidth = g.getFont().stringWidth(busyMessage);
                // The box is the text width plus 20 and twice the cached font height tall; on a
                // 240px screen with 100px of text it starts at x 60.
                int startX = (getWidth() - (textWidth + 20)) / 2;
                int startY = (getHeight() - g.getFont().getHeight()) / 2;
                if (getShadeColor(owner) != getBgColor(owner)) {
                    g.setColor(getShadeColor(owner));
                    g.fillRoundRect(startX + 2, startY + 2, textWidth + 20, fontHeight * 2, 8, 8);
                }
                g.setColor(getLoadingBgColor(owner));
                g.fillRoundRect(startX, startY, textWidth + 20, fontHeight * 2, 8, 8);
                g.setColor(getFrameColor(owner));
                g.drawRoundRect(startX, startY, textWidth + 20, fontHeight * 2, 8, 8);
                g.setColor(getTextColor(owner));
                drawText(g, busyMessage, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                // Arrows are drawn only when no busy message is shown and content overflows.
                if (overflows) {
                    // Up and down scroll arrows in the bottom right corner, greyed out at either end
                    int x = getWidth();
                    int y = getHeight();
                    g.setColor(getScrollColor(owner));
                    // The up arrow is greyed at the first reachable row: row itemCount under
                    // autoSelect, row 0 otherwise, or, in a message dialog, before any scroll
                    // step.
                    if (!messageLayout) {
                        if (autoSelect) {
                            if (selectedIndex == itemCount) {
                                g.setColor(getDisabledColor(owner));
                            }
                        } else if (selectedIndex == 0) {
                            g.setColor(getDisabledColor(owner));
                        }
                    } else if (dialogScroll == 0) {
                        g.setColor(getDisabledColor(owner));
                    }
                    // The arrows double in size on touch screens; on 240x320 with size 2 the up
                    // triangle spans x 196 to 236 and y 276 to 296, and the down triangle y 296 to
                    // 316.
                    int scrollSize = (hasPointerEvents() ? 2 : 1);
                    int dist = 2;
                    g.fillTriangle(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2 - 20 * scrollSize, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    g.setColor(getScrollColor(owner));
                    if (!messageLayout) {
                        // The down arrow is greyed at the last row below rowCount, or in a
                        // message dialog once the last row is drawn and selected.
                        if (selectedIndex >= rowCount - 1) {
                            g.setColor(getDisabledColor(owner));
                        }
                    } else if (atEnd && selectedIndex >= items.size() - 1) {
                        g.setColor(getDisabledColor(owner));
                    }
                    g.fillTriangle(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    // Outlines both triangles and their shared base line.
                    g.setColor(getFrameColor(owner));
                    g.drawLine(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2 - 20 * scrollSize);
                    g.drawLine(x - dist - 2 - 10 * scrollSize, y - dist - 2 - 20 * scrollSize, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    g.drawLine(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2);
                    g.drawLine(x - dist - 2 - 10 * scrollSize, y - dist - 2, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    g.drawLine(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                }
            }
        }


        /**
         * A press selects the row and repaints; a release moves the confirm mark or, on a second
         * release of the same row, activates it. Taps go through the hit rectangles recorded by
         * the last paint.
         */
        private void handleTap(int x, int y, boolean released) {
            if (busyMessage != null) {
                return;
            }
            if (overflows) {
                // A tap on the scroll arrows acts as an up or down key press
                int scrollSize = (hasPointerEvents() ? 2 : 1);
                int dist = 2;
                // Uses the same square as the drawn arrows: the lower half acts as DOWN and the
                // upper half as UP, and a press inside it is swallowed without action.
                if ((y > (getHeight() - dist - 2 - 20 * scrollSize)) && (y < (getHeight() - dist - 2)) && (x > (getWidth() - dist - 2 - 20 * scrollSize)) && (x < (getWidth() - dist - 2))) {
                    if (released) {
                        if (y > (getHeight() - dist - 2 - 10 * scrollSize)) {
                            keyPressed(getKeyCode(DOWN));
                        } else {
                            keyPressed(getKeyCode(UP));
                        }
                    }
                    return;
                }
            }
            int index = -1;
            // The first matching rectangle wins; entries of -1 give the empty range from -1 to -2
            // and never match.
            int i = (autoSelect ? itemCount : 0);
            for (; i < rowCount; i++) {
                if (y >= hitY[i] && y <= (hitY[i] + hitHeight[i])) {
                    if (x >= hitX[i] && x <= (hitX[i] + hitWidth[i])) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                switch (state) {
                    case 1:
                        if (index != selectedIndex) {
                            // When the old selection was a rich part, the first rich item with a
                            // part selected is reset, so only one part stays highlighted.
                            if (selectedIndex > (itemCount - 1)) {
                                int i2;
                                for (i2 = 0; i2 < richItems.size(); i2++) {
                                    RichItem item2 = (RichItem) richItems.elementAt(i2);
                                    if (item2.selectedIndex > 0) {
                                        item2.selectedIndex = 0;
                                        break;
                                    }
                                }
                            }
                            selectedIndex = index;
                            RichItem item;
                            if (selectedIndex < itemCount) {
                                formScroll = 0;
                            } else {
                                // Converts the flat index to a 1-based part of a rich item; with
                                // itemCount 3 and part counts 2 and 4, index 6 becomes part 6-5+1
                                // = 2 of the second item.
                                int itemIndex = itemCount;
                                int i2;
                                for (i2 = 0; i2 < richItems.size(); i2++) {
                                    item = (RichItem) richItems.elementAt(i2);
                                    if (item.partCount > 0) {
                                        if (selectedIndex < itemIndex + item.partCount) {
                                            item.selectedIndex = (selectedIndex - itemIndex) + 1;
                                            break;
                                        }
                                        itemIndex += item.partCount;
                                    }
                                }
                            }
                        }
                        if (released) {
                            if (confirmedRow != selectedIndex) {
                                confirmedRow = selectedIndex;
                                repaint();
                                break;
                            }
                            // A false result from openEditor sends navigate(0, 1, null) instead.
                            if (!openEditor()) {
                                navigate(0, 1, null);
                            }
                        } else {
                            repaint();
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
                        // Dialog states only move the selection; activation always goes through
                        // navigate.
                        if (index != selectedIndex) {
                            selectedIndex = index;
                        }
                        if (released) {
                            if (confirmedRow != selectedIndex) {
                                confirmedRow = selectedIndex;
                                repaint();
                                break;
                            }
                            navigate(0, 1, null);
                        } else {
                            repaint();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        protected void pointerPressed(int x, int y) {
            // A new press starts a fresh drag and sets the reference y.
            dragCount = 0;
            lastPointerY = y;
            handleTap(x, y, false);
        }

        protected void pointerReleased(int x, int y) {
            // Any drag step cancels the tap, so a scroll is not also taken as a selection.
            if (dragCount == 0) {
                handleTap(x, y, true);
            }
        }

        protected void pointerDragged(int x, int y) {
            // The threshold is 10px, or 20px when either screen side is at least 320; each step
            // moves the reference, so pressing at y 200 and dragging to 189 sends UP and then
            // measures from 189.
            int scrollSize = 1;
            if ((getWidth() >= 320) ||
                    (getHeight() >= 320)) {
                scrollSize = 2;
            }
            if (y < lastPointerY - 10 * scrollSize) {
                dragCount++;
                lastPointerY = y;
                keyPressed(getKeyCode(UP));
            } else if (y > lastPointerY + 10 * scrollSize) {
                dragCount++;
                lastPointerY = y;
                keyPressed(getKeyCode(DOWN));
            }
        }

        /**
         * Returns true when no rich item has a part selected, or when LEFT or RIGHT stays inside a
         * type 5 or 7 item. Otherwise it walks to the next focusable item in that direction and
         * returns whether it lies inside the visible area. It returns false when there is none.
         */
        private boolean canMoveFocus(int direction) {
            boolean inView = false;
            int index = -1;
            int edgeY = 0;
            int bottomY = 0;
            if (autoSelect) {
                // Under autoSelect the area runs from y 2 to 4px above the bottom; otherwise it
                // runs from contentTop to the full height. Both are shifted up by formScroll
                // times the cached font height.
                edgeY = 2 - formScroll * fontHeight;
                bottomY = getHeight() - 4;
            } else {
                edgeY = contentTop - formScroll * fontHeight;
                bottomY = getHeight();
            }
            for (int i = 0; i < richItems.size(); i++) {
                RichItem item = (RichItem) richItems.elementAt(i);
                edgeY += item.height;
                if (item.selectedIndex > 0) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return true;
            }
            if (direction == LEFT || direction == RIGHT) {
                RichItem item = (RichItem) richItems.elementAt(index);
                if (item.type == 5 ||
                        item.type == 7) {
                    if (direction == LEFT) {
                        if (item.selectedIndex > 1) {
                            return true;
                        }
                    } else if (item.selectedIndex < item.partCount) {
                        return true;
                    }
                }
            }
            // RIGHT that stays outside any part checks the same way as DOWN; the first later
            // focusable item must end at or above bottomY, e.g. top 40, heights 20, 30 and focus
            // on item 0 reaches 90, which fits a bottom of 100.
            if (direction != LEFT && direction != UP) {
                for (int i = index + 1; i < richItems.size(); i++) {
                    RichItem item = (RichItem) richItems.elementAt(i);
                    edgeY += item.height;
                    if (item.partCount > 0) {
                        if (edgeY <= bottomY) {
                            inView = true;
                        }
                        return inView;
                    }
                }
            } else if (index >= 0) {
                // Each height is subtracted before the test, so the value is the top of item i;
                // with top 40, heights 20 and 30 and focus on item 1, the walk goes 90 to 60 to
                // 40, and item 0 fits. The top is that of the area: y 2 under autoSelect.
                for (int i = index; i >= 0; i--) {
                    RichItem item = (RichItem) richItems.elementAt(i);
                    edgeY -= item.height;
                    if (i < index && item.partCount > 0) {
                        if (edgeY >= (autoSelect ? 2 : contentTop)) {
                            inView = true;
                        }
                        return inView;
                    }
                }
            }
            return inView;
        }

        /*
         * Handles key and command input for a canvas that shows either a form of rich items or a simple
         * list, and edits form values through platform text boxes and lists. keyPressed moves a row
         * cursor, selectedIndex, and keeps it in step with each multi-part item's own 1-based part cursor.
         * When the cursor is in the multi-part rows and canMoveFocus declines a move, the key changes
         * formScroll instead. FIRE goes to openEditor, which either toggles flags in place or shows a
         * TextBox or List with this canvas as listener. commandAction then writes the result into the
         * focused item and shows the canvas again, so every editor returns here.
         */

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
                        // Cancel only returns to the canvas. The box is not kept in inputBox, so
                        // while inputBox is null its commands reach the rich-item branch of
                        // commandAction.
                        commandBox.addCommand(new Command(ALW1.getOkCmd(ALW1.this),Command.OK,1));
                        commandBox.addCommand(new Command(ALW1.getCancelCmd(ALW1.this),Command.CANCEL,2));
                        commandBox.setCommandListener(this);

                        ALW1.this.setDisplay(commandBox);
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
                        ALW1.this.setDisplay(list);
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
         * changed or a step set changed, for example after a formScroll or dialogScroll change;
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
                                // In the multi-part rows, a vertical key first asks canMoveFocus;
                                // when it declines and formScroll is above zero, the key only
                                // lowers formScroll.
                                if (selectedIndex >= itemCount && formScroll > 0 && !canMoveFocus(gameAction))
                                {
                                    formScroll--;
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
                                // Same check as for UP, but it only raises formScroll while atEnd
                                // is false.
                                if (selectedIndex >= itemCount && !atEnd && !canMoveFocus(gameAction))
                                {
                                    formScroll++;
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

                                // FIRE edits the focused item, or passes messageText to navigate
                                // when openEditor handled nothing.
                                if ( !openEditor() )
                                {
                                    navigate( 0,1,messageText );
                                }
                                break states;

                            default:
                                
                                // The star key removes focus from the first focused item and
                                // returns to the top of the form with formScroll 0; other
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
                                     
                                    formScroll = 0;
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
                        if (selectedIndex >= itemCount && !atEnd && !canMoveFocus(gameAction))
                        {
                            formScroll++;
                            changed = true;
                            break states;
                        }

                        if ( selectedIndex < rowCount - 1 )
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
                    // scroll check with formScroll going down.
                    if (selectedIndex >= itemCount && formScroll > 0 && !canMoveFocus(gameAction))
                    {
                        formScroll--;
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
                            int rowEnd = rowCount - 1;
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
                            
                            // Changing dialogScroll sets changed so a repaint happens even when
                            // selectedIndex stays put, such as at either end of items.
                            if (overflows && dialogScroll > 0)
                            {
                                changed = true;
                                dialogScroll--;
                            }
                            
                            if (selectedIndex > 0)
                            {
                                selectedIndex--;
                            }    
                            
                            break;

                        case RIGHT:
                        case DOWN:
                            
                            if (overflows && !atEnd)
                            {
                                changed = true;
                                dialogScroll++;
                            }
                            
                            if (selectedIndex < (items.size() - 1))
                            {
                                selectedIndex++;
                            }
                            
                            break;

                        case FIRE:

                           // FIRE reports through navigate with no message text.
                           navigate(0,1,null);
                           break;
                                
                        default:
                            
                            // The star key resets both dialogScroll and the cursor to zero.
                            if (keyCode == KEY_STAR)
                            {
                                dialogScroll = 0;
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
            // In text-entry mode, accepted is 1 only for okCommand, after the entered text
            // goes to setUserUniqueId; any other command passes 0. The canvas is not shown again
            // here, leaving the next screen to navigate.
            if (inputBox != null)
            {
                int accepted = 0;

                if (command == okCommand)
                {
                    ALW1.setUserUniqueId(ALW1.this,inputBox.getString());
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

                    ALW1.this.setDisplay(this);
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
            ALW1.this.setDisplay(this);
        }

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
										this.owner.openUrl(getMoreGamesUrl(this.owner) );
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

										if ( !parseItems( this.owner.readRecordStore(4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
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
									this.owner.writeRecordStore(1, null, false );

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
									this.owner._exit();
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
							this.owner.openUrl(url );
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
							this.owner.writeRecordStore(1, null, false );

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
						if ( selectedIndex == rowCount - 1 )
						{
							if ( getVisible(this.owner) == FLAG_OFF )
							{
								this.owner._exit();
								return;
							}
							nextState = 1002;
							break;
						}
						nextState = 110;
						break;
					case 4:
					{
						if ( selectedIndex == rowCount - 1 )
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
							if ( rowCount != 1 && ( rowCount != 2 || "".equals( getTopUpUrl(this.owner) ) ) )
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
							this.owner._exit();
							break;
						}
						if ( selectedLabel.equals( getCancelCmd(this.owner) ) )
						{
							nextState = 1;
							break;
						}
						this.owner.openUrl(getTopUpUrl(this.owner) );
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
								this.owner.writeRecordStore(1, null, false );
							}
							this.owner._exit();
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
						this.owner._exit();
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
							this.owner._exit();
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
										.append( getMultiRegions(this.owner)[getMultiRegion(this.owner)] ).append( "%3a" )
										.append( getMultiLanguages(this.owner)[getMultiLanguage(this.owner)] );
								buffer.append( "&product=" ).append( "asc%3a" ).append( getPartnerId(this.owner) ).append( "%3a" )
										.append( getProductName(this.owner) );
								url = buffer.toString();
							}
							this.owner.openUrl(url );
							break;
						}
						this.owner._exit();
						return;
					case 13:
					{
						if ( getMultiPrevChoice(this.owner) != selectedIndex )
						{
							setPurchaseState(this.owner, 0 );
						}
						setMultiPrevChoice(this.owner, selectedIndex );
						this.owner.setupMulti(getMultiPrevChoice(this.owner) );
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
						if ( selectedIndex == rowCount - 1 )
						{
							nextState = 1009;
							break;
						}
						if ( selectedIndex == 0 )
						{
							this.owner._exit();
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
							this.owner._exit();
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
						formScroll = 0;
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
							formScroll = 0;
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
							this.owner.writeRecordStore(1, null, false );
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
							items.addElement( getUnsubscribeCmd(this.owner) );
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
						this.owner.writeRecordStore(1, null, false );
						nextState = 1005;
						if ( !parseItems( this.owner.readRecordStore(4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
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
								setMultiLocale(this.owner, "" );
								nextState = 1008;
								break;
							}
							nextState = 1004;
							break;
						}
						moPollCount++;
						if ( moPollCount < moPollMax && gameAction != 3 )
						{
							if ( gameAction == 4 )
							{
								setSubscriptionId(this.owner, "xxx" );
								this.owner.writeRecordStore(1, null, false );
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
						if ( !parseItems( this.owner.readRecordStore(4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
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
						if ( !parseItems( this.owner.readRecordStore(4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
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
						if ( "".equals( getSmsc(this.owner) ) && getConsumerId(this.owner) == null )
						{
							nextState = 300;
							break;
						}
						currentUrl = "";
						nextState = 1005;
						if ( !parseItems( this.owner.readRecordStore(4), getWidth() ) && !"disabled".equals( getContentMd5(this.owner) ) )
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
									commandLabel = getDisabledMsg(this.owner);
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
											this.owner.writeRecordStore(1, null, false );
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
							formScroll = 0;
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
							this.owner.writeRecordStore(1, null, false );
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
							this.owner.writeRecordStore(1, null, false );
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
					this.owner.writeRecordStore(1, null, false );
					break;
				}
				nextState = 7;
				if ( commandLabel == null )
				{
					commandLabel = getNoCoverageMsg(this.owner);
				}
				items.addElement( getOkCmd(this.owner) );
				this.owner.writeRecordStore(1, null, false );
				break;
		}
		if ( state != nextState )
		{
			state = nextState;
		}
		selectedIndex = 0;
		confirmedRow = 0;
		autoSelect = ( items.size() == 0 && currentUrl.indexOf( "d=true" ) >= 0 );
		if ( state == 1 )
		{
			layoutItems();
		}
		else if ( items.size() > 0 )
		{
			rowCount = items.size();
		}
		if ( rowCount > hitX.length )
		{
			hitX      = new int[rowCount];
			hitY      = new int[rowCount];
			hitWidth  = new int[rowCount];
			hitHeight = new int[rowCount];
		}
		messageLines = null;

		messageText = commandLabel;
		if ( state >= 100 )
		{
			new Thread( this ).start();
		}
		else
		{
			repaint();
			serviceRepaints();
		}
	}

      /*
       * Builds the menu row layout for a canvas screen, reads key=value settings out of text, and
       * exchanges ids with a server over HTTP and SMS. layoutItems counts fixed rows and the rows that
       * rich items add, and it shares selectedIndex and confirmedRow with the focus logic. fetchConsumerId
       * builds a query from the outer app's settings, sends it with the configured headers, and stores
       * the consumer and channel ids it reads back. The post helpers turn a buffered body into a POST
       * request. The SMS methods send a registration message or a report whose value part comes from
       * xorEncodeHex.
       */

      /**
       * Must run again whenever history, richItems or the outer app's access and URL settings
       * change, because both counts are rebuilt from scratch.
       */
      private void layoutItems() {
         itemCount = 3;
         // The two optional rows exist only on the first screen, while history is empty.
         if (history.size() == 0) {
            if (!isHasAccess(ALW1.this) && getMsUniqueId(ALW1.this) != 0L) {
               ++itemCount;
            }

            if (!"".equals(getMoreGamesUrl(ALW1.this)) && !isFirstGaa(ALW1.this)) {
               ++itemCount;
            }
         }

         rowCount = itemCount;
         // Rich items are counted when isFirstGaa is false or autoSelect is set. Otherwise
         // rowCount gets no extra rows.
         if (!isFirstGaa(ALW1.this) || autoSelect) {
            for(int index = 0; index < richItems.size(); ++index) {
               RichItem item = (RichItem)richItems.elementAt(index);
               rowCount += item.partCount;
               // With formScroll 0 no rich item keeps an inner selection, so every item's
               // selectedIndex is reset to 0.
               if (formScroll == 0 && item.selectedIndex > 0) {
                  item.selectedIndex = 0;
               }

               // focus the first item that has parts
               if (autoSelect && item.partCount > 0 && selectedIndex == 0) {
                  // Focus moves to the first row after the fixed rows. Because itemCount is at
                  // least 3, selectedIndex is then non-zero and no later item takes focus.
                  // Example: with 4 fixed rows, selectedIndex and confirmedRow become 4.
                  selectedIndex = itemCount;
                  confirmedRow = selectedIndex;
                  item.selectedIndex = 1;
               }
            }

         }
      }

      // Reads "key=value" from a newline-separated text, optionally URL-decoding the value.
      private String extractParam(String text, String key, String defaultValue, boolean decode) {
         String value;

         try {
            key = key + "=";
            // Matches the first place key= appears anywhere in the text and reads up to the next
            // newline or the end.
            if (text.indexOf(key) != -1) {
               value = text.substring(text.indexOf(key) + key.length());
               if (value.indexOf("\n") != -1) {
                  value = value.substring(0, value.indexOf("\n"));
               }

               // Example: "a%C3%A9+b" becomes "a%C3%A9 b", then the bytes 61 C3 A9 20 62, which
               // decode as UTF-8 to "aé b". A value without '%' is only changed by the '+'
               // replacement.
               if (decode) {
                  value = value.replace('+', ' ');
                  if (value.indexOf('%') != -1) {
                     ByteArrayOutputStream bytes = new ByteArrayOutputStream(256);

                     int pos = 0;
                     while (pos < value.length()) {
                        switch(value.charAt(pos)) {
                           case '%':
                              bytes.write(Integer.parseInt(value.substring(pos + 1, pos + 3), 16));
                              pos += 3;
                              break;
                           default:
                              // ByteArrayOutputStream keeps only the low 8 bits of each character,
                              // so non-escaped text above 0xFF does not survive decoding.
                              bytes.write(value.charAt(pos));
                              ++pos;
                        }
                     }

                     value = new String(bytes.toByteArray(), "UTF-8");
                  }
               }
            } else {
               value = defaultValue;
            }
         } catch (Exception e) {
            // A malformed or truncated %XX escape lands here and yields "" rather than
            // defaultValue.
            value = "";
         }

         return value;
      }

      private int fetchConsumerId() throws Exception {
         HttpConnection connection = null;
         DataInputStream stream = null;

         try {
            String url = getCidUrl(ALW1.this);
            String partnerParam;
            // A '?' at position 0 is treated as absent, so the partner parameter then starts with
            // '?'.
            if (url.indexOf('?') > 0) {
               partnerParam = "&partner=" + getPartnerId(ALW1.this);
            } else {
               partnerParam = "?partner=" + getPartnerId(ALW1.this);
            }

            // The country and language come from the outer app's arrays, indexed by its selected
            // region and language.
            String query = "&cmsid=" + getCmsId(ALW1.this) + "&country=" + getMultiRegions(ALW1.this)[getMultiRegion(ALW1.this)] + "&language=" + getMultiLanguages(ALW1.this)[getMultiLanguage(ALW1.this)];
            if (!"".equals(getTerminalId(ALW1.this))) {
               query = query + "&termid=" + getTerminalId(ALW1.this);
            }

            // Asks for a channel id only when there is neither an SMSC nor a consumer id. The
            // response reading below depends on this flag.
            if ("".equals(getSmsc(ALW1.this)) && getConsumerId(ALW1.this) == null) {
               query = query + "&moid=true";
            }

            if (!"".equals(getRimApn(ALW1.this))) {
               // Appended as is, so the stored value must carry its own separator.
               query = query + getRimApn(ALW1.this);
            }

            url = url + partnerParam + query;
            // Opened with Connector.READ and timeout notification enabled.
            connection = (HttpConnection)Connector.open(url, Connector.READ, true);
            if (getRequestKeys(ALW1.this) != null) {
               for(int i = 0; i < getRequestKeys(ALW1.this).length; ++i) {
                  // Keys and values are parallel arrays, so the values array must be at least as
                  // long as the keys array.
                  connection.setRequestProperty(getRequestKeys(ALW1.this)[i], getRequestValues(ALW1.this)[i]);
               }
            }

            if (getConsumerId(ALW1.this) != null) {
               connection.setRequestProperty("X-ACC-CID", getConsumerId(ALW1.this));
            }

            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
               // Any status other than 200 throws, and the finally block still closes everything.
               throw new Exception("HTTP error");
            }

            stream = connection.openDataInputStream();
            // With moid=true the body holds only an int channel id. Otherwise it holds a UTF
            // consumer id followed by the int.
            if (url.indexOf("moid=true") > 0) {
               setChannelId(ALW1.this, stream.readInt());
            } else {
               setConsumerId(ALW1.this, stream.readUTF());
               setChannelId(ALW1.this, stream.readInt());
            }
         } finally {
            // Close failures are ignored so that an earlier exception is not replaced.
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
                  ;
               }
            }

            if (connection != null) {
               try {
                  connection.close();
               } catch (IOException e) {
                  ;
               }
            }

         }

         // Always returns 0. Failure is reported only by an exception, and the results are kept in
         // the outer app's state.
         return 0;
      }

      private OutputStream postOctetStream(HttpConnection connection, DataOutputStream dataStream, ByteArrayOutputStream buffer) throws IOException {
         // Closing the data stream first makes sure the buffer holds every byte before its length
         // becomes Content-Length.
         dataStream.flush();
         dataStream.close();
         byte[] body = buffer.toByteArray();
         buffer.close();
         // The method and headers are set before openOutputStream, because MIDP connections reject
         // them once output has started.
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/octet-stream");
         connection.setRequestProperty("Content-Length", "" + body.length);
         connection.setRequestProperty("Connection", "close");
         OutputStream output = connection.openOutputStream();
         output.write(body);
         output.flush();
         // The returned stream is still open; the caller closes it and the connection after
         // reading the response.
         return output;
      }

      public void sendRegistrationSms() throws Exception {
         MessageConnection connection = (MessageConnection)Connector.open("sms://" + getMoShortCode(ALW1.this));
         TextMessage message = (TextMessage)connection.newMessage("text");
         if (!"".equals(getTerminalId(ALW1.this))) {
            // With a terminal id, the payload is the MO content, "-1-", then the terminal id.
            message.setPayloadText(getMoContent(ALW1.this) + "-1-" + getTerminalId(ALW1.this));
         } else {
            message.setPayloadText(getMoContent(ALW1.this));
         }

         try {
            connection.send(message);
         } finally {
            connection.close();
         }
      }

      public void sendReportSms(String address, String prefix, int code, long value, int extra1, int extra2) throws Exception {
         MessageConnection connection = (MessageConnection)Connector.open("sms://" + address);
         try {
            TextMessage message = (TextMessage)connection.newMessage("text");
            // Payload layout is prefix, " 2-", consumer id, code, encoded value, extra1 and
            // extra2, joined by '-'.
            message.setPayloadText(prefix + " 2-" + getConsumerId(ALW1.this) + "-" + code + "-" + xorEncodeHex(value) + "-" + extra1 + "-" + extra2);
            connection.send(message);
         } finally {
            connection.close();
         }
      }

      // Six-digit code from the last five hex digits of the value, padded with trailing zeros.
      private String userUniqueId2(long value) {
         String hex = Long.toString(value, 16);
         // The value needs at least five hex digits, which means 0x10000 or more; a smaller or
         // negative value makes substring throw.
         hex = hex.substring(hex.length() - 5);
         // Example: value 0x12345 gives "12345" and 74565. Five hex digits reach 1048575, so
         // results from 1000000 upward wrap to 0 through 48575.
         String code = "" + Integer.parseInt(hex, 16) % 1000000;

         // Zeros are added at the end, not the front, so 74565 becomes "745650".
         for(; code.length() < 6; code = code + "0") {
            ;
         }

         return code;
      }

      // XORs the last five hex digits of the value with a fixed key and hex-encodes the result.
      private String xorEncodeHex(long value) {
         String digits = Long.toString(value, 16);
         digits = digits.substring(digits.length() - 5);
         StringBuffer buffer = new StringBuffer();
         String key = "autorun";
         int keyPos = 0;

         // keyPos resets to 0 after the last key character. With only five digits and a
         // seven-letter key it never wraps here.
         for(int pos = 0; pos < digits.length(); ++keyPos) {
            buffer.append((char)(digits.charAt(pos) ^ key.charAt(keyPos)));
            if (keyPos + 1 == key.length()) {
               keyPos = -1;
            }

            ++pos;
         }

         // Both operands are ASCII, so each XOR result is below 0x80 and becomes one byte.
         byte[] bytes = buffer.toString().getBytes();
         buffer.setLength(0);

         for(int i = 0; i < bytes.length; ++i) {
            // Every byte is positive, so toHexString gives one or two digits, padded to two.
            // Example: "12345" gives "5047475b47".
            String hexByte = Integer.toHexString(bytes[i]);
            if (hexByte.length() < 2) {
               buffer.append("0");
            }

            buffer.append(hexByte);
         }

         return buffer.toString();
      }

      /**
       * Same steps as postOctetStream, with a form-encoded content type.
       */
      private OutputStream postFormEncoded(HttpConnection connection, DataOutputStream dataStream, ByteArrayOutputStream buffer) throws IOException {
         dataStream.flush();
         dataStream.close();
         byte[] body = buffer.toByteArray();
         buffer.close();
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         connection.setRequestProperty("Content-Length", "" + body.length);
         connection.setRequestProperty("Connection", "close");
         OutputStream output = connection.openOutputStream();
         output.write(body);
         output.flush();
         return output;
      }

      /**
       * HTTPS version of postFormEncoded; the caller must close the returned stream.
       */
      private OutputStream postFormEncodedSecure(HttpsConnection connection, DataOutputStream dataStream, ByteArrayOutputStream buffer) throws IOException {
         dataStream.flush();
         dataStream.close();
         byte[] body = buffer.toByteArray();
         buffer.close();
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         connection.setRequestProperty("Content-Length", "" + body.length);
         connection.setRequestProperty("Connection", "close");
         OutputStream output = connection.openOutputStream();
         output.write(body);
         output.flush();
         return output;
      }

        public void run() {
            HttpConnection con = null;
            HttpsConnection secureConn = null;
            ByteArrayOutputStream body = null;
            DataOutputStream dos = null;
            OutputStream os = null;
            DataInputStream dis = null;
            int result = 1;
            int cmd = 0;
            String msg = null;
            int currentAction = this.state;
            if (currentAction != 1001 && currentAction != 1002 && currentAction != 1003
                    && currentAction != 110 && currentAction != 1000 && currentAction != 1007
                    && currentAction != 1008) {
                if (currentAction == 1012) {
                    okCommand = new Command(ALW1.getOkCmd(owner), 4, 1);
                    cancelCommand = new Command(ALW1.getCancelCmd(owner), 3, 2);
                    inputBox = new TextBox("", "", 20, 2);
                    inputBox.addCommand(okCommand);
                    inputBox.addCommand(cancelCommand);
                    inputBox.setCommandListener(this);
                    Display.getDisplay(midlet).setCurrent(inputBox);
                    return;
                }
                busyMessage = ALW1.getLoadingStr(owner);
                repaint();
                // 1005 and 1006 are sent to the server as action 900
                int actualAction = currentAction;
                if (actualAction == 1005 || actualAction == 1006) {
                    actualAction = 900;
                }
                try {
                    if (actualAction == 1004) {
                        Thread.sleep(500L);
                        if (ALW1.getConsumerId(owner) != null && ALW1.getChannelId(owner) != 0) {
                            result = 0;
                        } else {
                            result = fetchConsumerId();
                            owner.writeRecordStore(1, null, false);
                        }
                    } else {
                        if ((ALW1.getConsumerId(owner) == null || ALW1.getChannelId(owner) == 0)
                                && !"".equals(ALW1.getSmsc(owner))) {
                            fetchConsumerId();
                        }
                        if (currentAction == 300) {
                            actualAction = 901;
                        }
                        // direct browser requests and form submits skip the common request header
                        if (currentAction != 1011 && (currentAction != 210
                                || !currentUrl.startsWith("http://") && !currentUrl.startsWith("https://"))) {
                            con = (HttpConnection) Connector.open(
                                    ALW1.getApiUrl(owner),
                                    Connector.READ_WRITE, true);
                            body = new ByteArrayOutputStream();
                            dos = new DataOutputStream(body);
                            dos.writeShort(protoVersion);
                            dos.writeInt(ALW1.getChannelId(owner));
                            dos.writeUTF(ALW1.getAuthKey());
                            if (ALW1.getConsumerId(owner) != null) {
                                dos.writeUTF(ALW1.getConsumerId(owner));
                            } else {
                                dos.writeUTF("");
                            }
                            dos.writeInt(actualAction);
                        }
                        switch (currentAction) {
                            case 130: {
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    msg = dis.readUTF();
                                    owner.writeRecordStore(1, null, false);
                                }
                                break;
                            }
                            case 140: {
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    this.accountLevel = dis.read();
                                    dis.readLong();
                                    this.accountName = dis.readUTF();
                                    dis.readLong();
                                    this.displayName = dis.readUTF();
                                    this.buttonLabel = dis.readUTF();
                                    this.footer = dis.readUTF();
                                }
                                break;
                            }
                            case 210: {
                                int effectiveWidth = getWidth();
                                if (autoSelect) {
                                    effectiveWidth -= 5;
                                }
                                if (currentUrl.startsWith("https://")) {
                                    secureConn = (HttpsConnection) Connector.open(
                                            currentUrl + ALW1.getRimApn(owner));
                                    if (secureConn.getResponseCode() != HttpConnection.HTTP_OK) {
                                        result = 1;
                                        break;
                                    }
                                    dis = secureConn.openDataInputStream();
                                } else {
                                    if (currentUrl.startsWith("http://")) {
                                        con = (HttpConnection) Connector.open(
                                                currentUrl + ALW1.getRimApn(owner));
                                    } else {
                                        if ("ogp://refresh".equals(currentUrl)) {
                                            dos.writeUTF("");
                                            dos.writeUTF(ALW1.getContentMd5(owner));
                                        } else {
                                            dos.writeUTF(currentUrl);
                                            dos.writeUTF("nocache");
                                        }
                                        dos.writeShort(effectiveWidth);
                                        dos.writeShort(ogpVersion);
                                        os = postOctetStream(con, dos, body);
                                    }
                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                        result = 1;
                                        break;
                                    }
                                    dis = con.openDataInputStream();
                                }
                                if ((result = dis.read()) != 0) {
                                    break;
                                }
                                String ogpMd5 = dis.readUTF();
                                if ("ogp://refresh".equals(currentUrl) && ogpMd5.equals(ALW1.getContentMd5(owner))) {
                                    // content unchanged: show the cached copy
                                    if (!parseItems(owner.readRecordStore(4), effectiveWidth)) {
                                        ALW1.setContentMd5(owner, "");
                                        result = 1;
                                    }
                                    break;
                                }
                                byte[] ogpData = readPayload(dis, dis.readInt());
                                parseItems(ogpData, effectiveWidth);
                                if ("ogp://refresh".equals(currentUrl)) {
                                    ALW1.setContentMd5(owner, ogpMd5);
                                    owner.writeRecordStore(4, ogpData, false);
                                }
                                ogpData = null;
                                break;
                            }
                            case 300: {
                                dos.writeInt(2);
                                dos.writeInt(1);
                                dos.writeUTF(ALW1.getSkinMd5(owner));
                                dos.writeShort(getWidth());
                                dos.writeInt(300);
                                dos.writeShort(ALW1.getMoTries(owner));
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    if (dis.read() == 0) {
                                        String skinMd5 = dis.readUTF();
                                        if (!skinMd5.equals(ALW1.getSkinMd5(owner))) {
                                            ALW1.setSkinMd5(owner, skinMd5);
                                            byte[] skinData = readPayload(dis, dis.readInt());
                                            owner.parseResources(skinData);
                                            owner.writeRecordStore(2, skinData, false);
                                            skinData = null;
                                            repaint();
                                        } else if ("".equals(skinMd5)) {
                                            owner.writeRecordStore(2, null, false);
                                        }
                                    }
                                    if (dis.read() == 0) {
                                        ALW1.setMoId(owner, dis.readUTF());
                                        ALW1.setMoShortCode(owner, dis.readUTF());
                                        ALW1.setMoContent(owner, dis.readUTF());
                                        ALW1.setMoMsg(owner, dis.readUTF());
                                        ALW1.setMoTermsMsg(owner, dis.readUTF());
                                        ALW1.setMoErrorMsg(owner, dis.readUTF());
                                    }
                                }
                                break;
                            }
                            case 310: {
                                Thread.sleep(5000L);
                                dos.writeUTF(ALW1.getMoId(owner));
                                dos.writeShort(this.moPollCount);
                                dos.writeShort(this.moPollMax);
                                dos.writeShort(ALW1.getMoTries(owner));
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    if (cmd == 0) {
                                        ALW1.setConsumerId(owner, dis.readUTF());
                                        ALW1.setSmsc(owner, dis.readUTF());
                                        owner.setupMulti(ALW1.getSmsc(owner), ALW1.getMultiLanguage(owner), true);
                                        owner.writeRecordStore(1, null, false);
                                        break;
                                    }
                                    dis.readUTF();
                                    dis.readUTF();
                                }
                                break;
                            }
                            case 320: {
                                Thread.sleep(5000L);
                                this.purchasePollCount++;
                                dos.writeInt(Integer.parseInt(this.itemIds.elementAt(this.focusIndex).toString()));
                                dos.writeUTF(xorEncodeHex(ALW1.getMsUniqueId(owner)));
                                dos.writeShort(this.purchasePollCount);
                                dos.writeShort(this.purchasePollMax);
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    switch (cmd) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4: {
                                            ALW1.setHasAccess(owner, cmd == 1 || cmd == 5);
                                            msg = dis.readUTF();
                                            ALW1.setTriesLeft(owner, dis.readShort());
                                            ALW1.setConnectType(owner, dis.read());
                                            ALW1.setConnectToken(owner, dis.readLong());
                                            int tfFlags = dis.readInt();
                                            ALW1.setGaaOnStartup(owner, (tfFlags & 4) != 0);
                                            ALW1.setGaaAfterBuy(owner, (tfFlags & 8) != 0);
                                            ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (tfFlags & 0x10) == 0);
                                            ALW1.setGaaAfterTrial(owner, (tfFlags & 0x800) != 0);
                                            ALW1.setExitOnSubscribeError(owner, (tfFlags & 0x100000) != 0);
                                            ALW1.setTrialAsChoice(owner, (tfFlags & 0x200000) != 0);
                                            ALW1.setVisible(owner, dis.read());
                                            ALW1.setTrialSeconds(owner, dis.readShort());
                                            ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                            ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                            owner.writeRecordStore(1, null, ALW1.isHasAccess(owner));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                            case 330: {
                                dos.writeUTF(ALW1.getUserUniqueId(owner));
                                dos.writeShort(ALW1.getNoEnterTries(owner));
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    switch (cmd) {
                                        case 0:
                                        case 1:
                                        case 2: {
                                            ALW1.setHasAccess(owner, cmd > 0);
                                            msg = dis.readUTF();
                                            ALW1.setTriesLeft(owner, dis.readShort());
                                            ALW1.setConnectType(owner, dis.read());
                                            ALW1.setConnectToken(owner, dis.readLong());
                                            int utFlags = dis.readInt();
                                            ALW1.setGaaOnStartup(owner, (utFlags & 4) != 0);
                                            ALW1.setGaaAfterBuy(owner, (utFlags & 8) != 0);
                                            ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (utFlags & 0x10) == 0);
                                            ALW1.setVisible(owner, dis.read());
                                            ALW1.setTrialSeconds(owner, dis.readShort());
                                            ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                            ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                            owner.writeRecordStore(1, null, ALW1.isHasAccess(owner));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                            case 1005: {
                                dos.writeInt(8);
                                dos.writeInt(100);
                                dos.writeShort(ALW1.getNoStarts(owner));
                                dos.writeUTF(ALW1.getUserUniqueId(owner));
                                dos.writeShort(ALW1.getNoEnterTries(owner));
                                dos.writeInt(200);
                                dos.writeUTF("moreGames");
                                dos.writeShort(getWidth());
                                dos.writeInt(0);
                                dos.writeInt(200);
                                dos.writeUTF("myAccount");
                                dos.writeShort(getWidth());
                                dos.writeInt(0);
                                dos.writeInt(200);
                                dos.writeUTF("topUp");
                                dos.writeShort(getWidth());
                                dos.writeInt(0);
                                dos.writeInt(1);
                                dos.writeUTF(ALW1.getSkinMd5(owner));
                                dos.writeShort(getWidth());
                                dos.writeInt(200);
                                dos.writeUTF("thumbnail");
                                dos.writeShort(getWidth());
                                dos.writeInt(ALW1.getGameImageSize(owner));
                                dos.writeInt(110);
                                dos.writeInt(210);
                                dos.writeUTF("");
                                dos.writeUTF(ALW1.getContentMd5(owner));
                                dos.writeShort(getWidth());
                                dos.writeShort(ogpVersion);
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    ALW1.setNoStarts(owner, 0);
                                    if (dis.read() == 0) {
                                        cmd = dis.read();
                                        ALW1.setHasAccess(owner, cmd == 1);
                                        msg = dis.readUTF();
                                        ALW1.setTriesLeft(owner, dis.readShort());
                                        ALW1.setConnectType(owner, dis.read());
                                        ALW1.setConnectToken(owner, dis.readLong());
                                        int flagsValue = dis.readInt();
                                        ALW1.setGaaOnStartup(owner, (flagsValue & 4) != 0);
                                        ALW1.setGaaAfterBuy(owner, (flagsValue & 8) != 0);
                                        ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (flagsValue & 0x10) == 0);
                                        ALW1.setGaaAfterTrial(owner, (flagsValue & 0x800) != 0);
                                        ALW1.setExitOnSubscribeError(owner, (flagsValue & 0x100000) != 0);
                                        ALW1.setTrialAsChoice(owner, (flagsValue & 0x200000) != 0);
                                        ALW1.setVisible(owner, dis.read());
                                        ALW1.setTrialSeconds(owner, dis.readShort());
                                        ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                        ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                    }
                                    // more games, my account and top up links
                                    for (int ui = 0; ui < 3; ++ui) {
                                        if (dis.read() == 0) {
                                            String url;
                                            if (dis.read() == 2) {
                                                url = dis.readUTF();
                                            } else {
                                                url = "";
                                            }
                                            if (ui == 0) {
                                                ALW1.setMoreGamesUrl(owner, url);
                                            } else if (ui == 1) {
                                                ALW1.setMyAccountUrl(owner, url);
                                            } else if (ui == 2) {
                                                ALW1.setTopUpUrl(owner, url);
                                            }
                                        }
                                    }
                                    owner.writeRecordStore(1, null, ALW1.isHasAccess(owner));
                                    if (dis.read() == 0) {
                                        String skinMd5 = dis.readUTF();
                                        if (!skinMd5.equals(ALW1.getSkinMd5(owner))) {
                                            ALW1.setSkinMd5(owner, skinMd5);
                                            byte[] skinData = readPayload(dis, dis.readInt());
                                            owner.parseResources(skinData);
                                            owner.writeRecordStore(2, skinData, false);
                                            skinData = null;
                                            repaint();
                                        } else if ("".equals(skinMd5)) {
                                            owner.writeRecordStore(2, null, false);
                                        }
                                    }
                                    if (dis.read() == 0) {
                                        switch (dis.read()) {
                                            case 0:
                                                owner.writeRecordStore(3, null, false);
                                                break;
                                            case 1: {
                                                dis.readUTF();
                                                ALW1.setGameImageSize(owner, dis.readInt());
                                                byte[] imgData = readPayload(dis, ALW1.getGameImageSize(owner));
                                                try {
                                                    ALW1.setGameImage(owner, Image.createImage(imgData, 0, ALW1.getGameImageSize(owner)));
                                                } catch (Exception ex) {
                                                    ALW1.setGameImageSize(owner, 0);
                                                    ALW1.setGameImage(owner, null);
                                                }
                                                dis.readInt();
                                                dis.readInt();
                                                owner.writeRecordStore(3, imgData, false);
                                                imgData = null;
                                                break;
                                            }
                                            case 2: {
                                                dis.readUTF();
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                    this.itemIds = new Vector();
                                    this.baseItems = new Vector();
                                    this.commandList = new Vector();
                                    this.entries = new Vector();
                                    if (dis.read() == 0) {
                                        int offerCount = dis.read();
                                        for (int oi = 0; oi < offerCount; ++oi) {
                                            this.itemIds.addElement("" + dis.readInt());
                                            this.baseItems.addElement(dis.readUTF());
                                            this.commandList.addElement(dis.readUTF());
                                            this.entries.addElement(dis.readUTF());
                                        }
                                    }
                                    if (dis.read() == 0) {
                                        String ogpMd5 = dis.readUTF();
                                        if (!ogpMd5.equals(ALW1.getContentMd5(owner))) {
                                            byte[] ogpData = readPayload(dis, dis.readInt());
                                            if (ogpData.length > 0) {
                                                parseItems(ogpData, getWidth());
                                            }
                                            ALW1.setContentMd5(owner, ogpMd5);
                                            owner.writeRecordStore(4, ogpData, false);
                                            ogpData = null;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1006: {
                                if (this.focusIndex < this.itemIds.size()) {
                                    dos.writeInt(2);
                                    dos.writeInt(120);
                                    dos.writeInt(Integer.parseInt(this.itemIds.elementAt(this.focusIndex).toString()));
                                    dos.writeInt(110);
                                    os = postOctetStream(con, dos, body);
                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                        result = 1;
                                        break;
                                    }
                                    dis = con.openDataInputStream();
                                    result = dis.read();
                                    if (result == 0) {
                                        if (dis.read() == 0) {
                                            cmd = dis.read();
                                            ALW1.setHasAccess(owner, cmd == 0 || cmd == 5);
                                            msg = dis.readUTF();
                                            ALW1.setTriesLeft(owner, dis.readShort());
                                            ALW1.setConnectType(owner, dis.read());
                                            ALW1.setConnectToken(owner, dis.readLong());
                                            int b1006flags = dis.readInt();
                                            ALW1.setGaaOnStartup(owner, (b1006flags & 4) != 0);
                                            ALW1.setGaaAfterBuy(owner, (b1006flags & 8) != 0);
                                            ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (b1006flags & 0x10) == 0);
                                            ALW1.setGaaAfterTrial(owner, (b1006flags & 0x800) != 0);
                                            ALW1.setExitOnSubscribeError(owner, (b1006flags & 0x100000) != 0);
                                            ALW1.setTrialAsChoice(owner, (b1006flags & 0x200000) != 0);
                                            ALW1.setVisible(owner, dis.read());
                                            ALW1.setTrialSeconds(owner, dis.readShort());
                                            ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                            ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                            owner.writeRecordStore(1, null, ALW1.isHasAccess(owner));
                                        }
                                        this.itemIds.removeAllElements();
                                        this.baseItems.removeAllElements();
                                        this.commandList.removeAllElements();
                                        this.entries.removeAllElements();
                                        if (dis.read() == 0) {
                                            int b1006offerCount = dis.read();
                                            for (int bi3 = 0; bi3 < b1006offerCount; ++bi3) {
                                                this.itemIds.addElement("" + dis.readInt());
                                                this.baseItems.addElement(dis.readUTF());
                                                this.commandList.addElement(dis.readUTF());
                                                this.entries.addElement(dis.readUTF());
                                            }
                                        }
                                    }
                                    break;
                                }
                                result = 0;
                                cmd = 1;
                                msg = ALW1.getErrorMsg(owner);
                                break;
                            }
                            case 1009: {
                                sendRegistrationSms();
                                this.moPollCount = 0;
                                ALW1.incrementMoTries(owner);
                                owner.writeRecordStore(1, null, false);
                                result = 0;
                                break;
                            }
                            case 1010: {
                                this.purchasePollCount = 0;
                                if (ALW1.getMsUniqueId(owner) <= 0L) {
                                    ALW1.setMsUniqueId(owner, System.currentTimeMillis());
                                }
                                // currentUrl holds comma separated "[sms://]number text" messages
                                int b1010sms = 0;
                                int b1010total = 1;
                                for (int bi4 = 0; bi4 < currentUrl.length(); ++bi4) {
                                    if (currentUrl.charAt(bi4) == ',') {
                                        ++b1010total;
                                    }
                                }
                                int b1010offerId = Integer.parseInt(this.itemIds.elementAt(this.focusIndex).toString());
                                StringBuffer b1010cmds = new StringBuffer();
                                for (int bi5 = 0; bi5 < currentUrl.length(); ++bi5) {
                                    char b1010c = currentUrl.charAt(bi5);
                                    if (b1010c != ',' && bi5 != currentUrl.length() - 1) {
                                        b1010cmds.append(b1010c);
                                        continue;
                                    }
                                    ++b1010sms;
                                    if (bi5 == currentUrl.length() - 1) {
                                        b1010cmds.append(b1010c);
                                    }
                                    String b1010part = b1010cmds.toString().trim();
                                    String b1010dest;
                                    if (b1010part.indexOf("sms://") >= 0) {
                                        b1010dest = b1010part.substring(b1010part.indexOf("sms://") + "sms://".length(), b1010part.indexOf(" "));
                                    } else {
                                        b1010dest = b1010part.substring(0, b1010part.indexOf(" "));
                                    }
                                    String b1010body = b1010part.substring(b1010part.indexOf(b1010dest) + b1010dest.length() + " ".length());
                                    sendReportSms(b1010dest, b1010body, b1010offerId, ALW1.getMsUniqueId(owner), b1010sms, b1010total);
                                    b1010cmds.setLength(0);
                                }
                                owner.writeRecordStore(1, null, false);
                                result = 0;
                                break;
                            }
                            case 1011: {
                                String b1011url = null;
                                int b1011width = getWidth();
                                if (autoSelect) {
                                    b1011width -= 5;
                                }
                                for (int bi6 = 0; bi6 < richItems.size(); ++bi6) {
                                    RichItem b1011item = (RichItem) richItems.elementAt(bi6);
                                    if (b1011item.selectedIndex > 0) {
                                        // a selected submit button sends the form
                                        if (b1011item.type == 9 && b1011item.variant == 6) {
                                            StringBuffer b1011params = new StringBuffer();
                                            b1011params.append(b1011item.hint);
                                            b1011params.append("=");
                                            b1011params.append(b1011item.values[0]);
                                            boolean b1011post = false;
                                            for (int bi7 = 0; bi7 < richItems.size(); ++bi7) {
                                                RichItem b1011sub = (RichItem) richItems.elementAt(bi7);
                                                if (b1011sub.type == 8) {
                                                    b1011url = b1011sub.texts[0];
                                                    b1011post = b1011sub.variant == 0;
                                                } else if (b1011sub.type == 9) {
                                                    if (b1011sub.variant == 1 || b1011sub.variant == 4 || b1011sub.variant == 7) {
                                                        b1011params.append("&");
                                                        b1011params.append(b1011sub.hint);
                                                        b1011params.append("=");
                                                        if (b1011sub.variant == 7) {
                                                            b1011params.append(ALW1.encodeForUrl(b1011sub.values[0]));
                                                        } else {
                                                            b1011params.append(ALW1.encodeForUrl(b1011sub.texts[0]));
                                                        }
                                                    } else if (b1011sub.variant == 2 || b1011sub.variant == 3 || b1011sub.variant == 5) {
                                                        for (int b1011fi = 0; b1011fi < b1011sub.flags.length; ++b1011fi) {
                                                            if ("1".equals(b1011sub.flags[b1011fi])) {
                                                                b1011params.append("&");
                                                                b1011params.append(b1011sub.hint);
                                                                b1011params.append("=");
                                                                b1011params.append(ALW1.encodeForUrl(b1011sub.values[b1011fi]));
                                                                if (b1011sub.variant == 3 || b1011sub.variant == 5) {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            if (b1011post) {
                                                if (!"".equals(ALW1.getRimApn(owner))) {
                                                    b1011url = b1011url + ALW1.getRimApn(owner);
                                                }
                                                if (b1011url.startsWith("https://")) {
                                                    secureConn = (HttpsConnection) Connector.open(b1011url, Connector.READ_WRITE, true);
                                                    body = new ByteArrayOutputStream();
                                                    dos = new DataOutputStream(body);
                                                    dos.write(b1011params.toString().getBytes());
                                                    os = postFormEncodedSecure(secureConn, dos, body);
                                                    if (secureConn.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = secureConn.openDataInputStream();
                                                } else {
                                                    con = (HttpConnection) Connector.open(b1011url, Connector.READ_WRITE, true);
                                                    body = new ByteArrayOutputStream();
                                                    dos = new DataOutputStream(body);
                                                    dos.write(b1011params.toString().getBytes());
                                                    os = postFormEncoded(con, dos, body);
                                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = con.openDataInputStream();
                                                }
                                            } else {
                                                if (!"".equals(ALW1.getRimApn(owner))) {
                                                    b1011params.append(ALW1.getRimApn(owner));
                                                }
                                                if (b1011url.startsWith("https://")) {
                                                    secureConn = (HttpsConnection) Connector.open(
                                                            b1011url + "?" + b1011params.toString());
                                                    if (secureConn.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = secureConn.openDataInputStream();
                                                } else {
                                                    con = (HttpConnection) Connector.open(
                                                            b1011url + "?" + b1011params.toString());
                                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = con.openDataInputStream();
                                                }
                                            }
                                            if ((result = dis.read()) == 0) {
                                                dis.readUTF();
                                                parseItems(readPayload(dis, dis.readInt()), b1011width);
                                            } else if (result >= 100 && result <= 102) {
                                                msg = dis.readUTF();
                                                if (result < 102) {
                                                    ALW1.setHasAccess(owner, true);
                                                    if (result == 100) {
                                                        ALW1.setTriesLeft(owner, dis.readShort());
                                                        ALW1.setConnectType(owner, dis.read());
                                                        ALW1.setConnectToken(owner, dis.readLong());
                                                        int b1011tagsMask = dis.readInt();
                                                        ALW1.setGaaOnStartup(owner, (b1011tagsMask & 4) != 0);
                                                        ALW1.setGaaAfterBuy(owner, (b1011tagsMask & 8) != 0);
                                                        ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (b1011tagsMask & 0x10) == 0);
                                                        ALW1.setGaaAfterTrial(owner, (b1011tagsMask & 0x800) != 0);
                                                        ALW1.setExitOnSubscribeError(owner, (b1011tagsMask & 0x100000) != 0);
                                                        ALW1.setTrialAsChoice(owner, (b1011tagsMask & 0x200000) != 0);
                                                        ALW1.setVisible(owner, dis.read());
                                                        ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                                        ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                                        owner.writeRecordStore(1, null, ALW1.isHasAccess(owner));
                                                    }
                                                    byte[] b1011newData = readPayload(dis, dis.readInt());
                                                    parseItems(b1011newData, b1011width);
                                                } else {
                                                    byte[] b1011newData = readPayload(dis, dis.readInt());
                                                    parseItems(b1011newData, b1011width);
                                                }
                                                result = 0;
                                            }
                                            // nothing to show: fall back to the cached content
                                            if (richItems.size() == 0) {
                                                currentUrl = "";
                                                if (!parseItems(owner.readRecordStore(4), getWidth())
                                                        && !"disabled".equals(ALW1.getContentMd5(owner))) {
                                                    ALW1.setContentMd5(owner, "");
                                                }
                                                history.removeAllElements();
                                            }
                                            break;
                                        }
                                        String b1011val = b1011item.values[b1011item.selectedIndex - 1];
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    result = 1;
                } finally {
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (con != null) {
                        try {
                            con.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (secureConn != null) {
                        try {
                            secureConn.close();
                        } catch (IOException ex) {
                        }
                    }
                }
                if (msg != null && msg.length() == 0) {
                    msg = null;
                }
                this.busyMessage = null;
                navigate(result, cmd, msg);
                return;
            }
            if (currentAction == 1001) {
                boolean smscWasEmpty = "".equals(ALW1.getSmsc(owner));
                owner.readRecordStore(1);
                if (smscWasEmpty && !"".equals(ALW1.getSmsc(owner))) {
                    owner.setupMulti(ALW1.getSmsc(owner),
                            ALW1.getMultiPrevChoice(owner), false);
                }
                owner.readRecordStore(2);
                busyMessage = ALW1.getLoadingStr(owner);
                repaint();
                owner.readRecordStore(3);
                busyMessage = null;
            } else if (currentAction == 1000 || currentAction == 1007) {
                startGame(currentAction != 1000);
                busyMessage = ALW1.getLoadingStr(owner);
                while (ALW1.getRealAppStarted() < 2) {
                    repaint();
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e1) {
                    }
                }
                ALW1.incrementNoStarts(owner);
                owner.writeRecordStore(1, null, false);
                busyMessage = null;
                if (currentAction == 1000) {
                    try {
                        Thread.sleep(ALW1.getTrialSeconds(owner) * 1000L);
                    } catch (Exception e2) {
                    }
                    owner.trialEnd();
                } else {
                    owner.writeRecordStore(1, null, false);
                }
            }
            navigate(0, 1, null);
        }

        private byte[] readPayload(DataInputStream in, int len) throws IOException {
            if (len < 0) {
                throw new IOException();
            }
            byte[] buf = new byte[Math.min(len, 4096)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
            int remaining = len;
            while (remaining > 0) {
                int n = in.read(buf, 0, Math.min(remaining, buf.length));
                if (n < 0) {
                    throw new IOException();
                }
                out.write(buf, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        /**
         * Replaces richItems with the items in data, each as wide as width, and sets contentHeight
         * to their total height. The data is read with DataInputStream: an unsigned byte count of
         * items, then per item a type byte and its fields:
         * 0 (text), 1 (image), 2 (text, image left), 3 (text, image right), 7 (text columns):
         *   byte align, int backgroundColor (-1 for none), int textColor, int linkColor,
         *   int highlightColor, int focusColor, a byte count and that many UTF texts, a byte count
         *   and that many UTF values (the target of each selectable part, in order), then an image.
         *   Texts of types 0, 2 and 3 are wrapped to the item width here; a selectable part starts
         *   a line with '\001' and one filler char and ends with '\001', and '\000' marks a bold
         *   line the same way. Type 7 takes one text per column and one value per column ("" for
         *   none).
         * 5 (images): int backgroundColor, int highlightColor, a byte count and per image the image
         *   and its UTF target.
         * 8 (form target): UTF url, byte method (0 POST, otherwise GET).
         * 9 (form field): byte variant, int backgroundColor, int textColor, int normalColor,
         *   int highlightColor, int focusColor, UTF parameter name, byte tag, a byte count and per
         *   entry UTF text, UTF flag ("0" or "1") and UTF value.
         * Any other type (gap): int backgroundColor, short height.
         * An image is an int length and that many bytes, length 0 for none. Returns false, with no
         * items, when data is null, empty or damaged.
         */
        private boolean parseItems(byte[] data, int width) {
            Vector parsed = new Vector();
            int height = 0;
            boolean done = false;
            if (data != null && data.length > 0) {
                try {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                    int count = in.read();
                    for (int i = 0; i < count; i++) {
                        int type = in.read();
                        RichItem item;
                        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 7) {
                            int align = in.read();
                            int bg = in.readInt();
                            int fg = in.readInt();
                            int link = in.readInt();
                            int highlight = in.readInt();
                            int focus = in.readInt();
                            String[] texts = new String[in.read()];
                            for (int j = 0; j < texts.length; j++) {
                                texts[j] = in.readUTF();
                            }
                            String[] values = new String[in.read()];
                            for (int j = 0; j < values.length; j++) {
                                values[j] = in.readUTF();
                            }
                            Image image = readImage(in);
                            if (type != 7) {
                                // Lines are drawn as they are, so the texts are wrapped beside the
                                // image and inside the 2-pixel margins.
                                int textWidth = width - 4;
                                if (image != null) {
                                    textWidth -= image.getWidth() + 2;
                                }
                                Vector lines = new Vector();
                                for (int j = 0; j < texts.length; j++) {
                                    String[] wrapped = ALW1.wrapText(ALW1.getFont(owner.fontSize), texts[j], textWidth);
                                    for (int k = 0; k < wrapped.length; k++) {
                                        lines.addElement(wrapped[k]);
                                    }
                                }
                                texts = new String[lines.size()];
                                lines.copyInto(texts);
                            }
                            item = new RichItem(owner, type, align, bg, fg, link, highlight, focus, texts, null, values, image, 0, width);
                        } else if (type == 5) {
                            int bg = in.readInt();
                            int highlight = in.readInt();
                            Image[] images = new Image[in.read()];
                            String[] values = new String[images.length];
                            for (int j = 0; j < images.length; j++) {
                                images[j] = readImage(in);
                                values[j] = in.readUTF();
                            }
                            item = new RichItem(owner, type, bg, highlight, values, images, 0, width);
                        } else if (type == 8) {
                            String url = in.readUTF();
                            item = new RichItem(owner, type, url, in.read());
                        } else if (type == 9) {
                            int variant = in.read();
                            int bg = in.readInt();
                            int fg = in.readInt();
                            int normal = in.readInt();
                            int highlight = in.readInt();
                            int focus = in.readInt();
                            String hint = in.readUTF();
                            int tag = in.read();
                            String[] texts = new String[in.read()];
                            String[] flags = new String[texts.length];
                            String[] values = new String[texts.length];
                            for (int j = 0; j < texts.length; j++) {
                                texts[j] = in.readUTF();
                                flags[j] = in.readUTF();
                                values[j] = in.readUTF();
                            }
                            item = new RichItem(owner, type, bg, fg, normal, highlight, focus, texts, flags, values, variant, hint, tag, width);
                        } else {
                            int bg = in.readInt();
                            item = new RichItem(owner, type, bg, 0, width, in.readShort());
                        }
                        parsed.addElement(item);
                        height += item.height;
                    }
                    done = true;
                } catch (Exception e) {
                    // damaged content leaves no items
                    parsed.removeAllElements();
                    height = 0;
                }
            }
            richItems = parsed;
            contentHeight = height;
            return done;
        }

        // An int length and that many bytes; length 0, or bytes that do not decode, give no image.
        private Image readImage(DataInputStream in) throws IOException {
            int length = in.readInt();
            if (length <= 0) {
                return null;
            }
            byte[] bytes = readPayload(in, length);
            try {
                return Image.createImage(bytes, 0, length);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Starts the game through startRealApp, for a trial (false) or for good (true). A full
         * start leaves the menu for good, so its content and history are dropped.
         */
        private void startGame(boolean full) {
            if (full) {
                richItems.removeAllElements();
                history.removeAllElements();
                contentHeight = 0;
            }
            owner.startRealApp();
        }

        /**
         * Access from record 1, without the server: only a code that was entered and checked
         * against the purchase id (state 330 stores both) opens the game; anything else asks the
         * server.
         */
        private boolean verifyAccess() {
            return getMsUniqueId(this.owner) > 0L && getUserUniqueId(this.owner).equals( userUniqueId2( getMsUniqueId(this.owner) ) );
        }
	}

    static ALW1 getOwner(final _Main main) {
        return main.owner;
    }

static class RichItem
{
    public int type;
    public int width;
    public int height;
    public int backgroundColor;
    public int textColor;
    public int normalColor;
    public int highlightColor;
    public int focusColor;
    public int align;
    public int variant;
    public int tag;
    public int options;

    public String[] texts;
    public String[] flags;
    public String[] values;
    public String hint;

    public Image[] images;

    public int[] partX;
    public int[] partY;
    public int[] partWidth;
    public int[] partHeight;

    public int selectedIndex;

    public int partCount;
    
    private final ALW1 menu;

    public RichItem(ALW1 menu, int type, int backgroundColor, int options, int width, int height)
    {
        this.menu = menu;
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.options = options;
        this.width = width;
        this.height = height;
    }

    public RichItem(ALW1 menu, int type, int align, int backgroundColor, int textColor, int normalColor, int highlightColor, int focusColor, String[] texts, String[] flags, String[] values, Image image, int options, int width)
    {
        this.menu = menu;
        this.type = type;
        this.align = align;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.focusColor = focusColor;
        this.texts = texts;
        this.flags = flags;
        this.values = values;
        this.images = new Image[1];
        this.images[0] = image;
        this.options = options;
        this.width = width;

        this.height = 0;
        if (texts.length > 0)
        {
            if (type != 7)
            {
                this.height = ALW1.getFont(menu.fontSize).getHeight() * texts.length;
            }
            else
            {
                // type 7: texts are laid out side by side in equal columns
                int w = width/texts.length;
                
                // mark texts that have a value as selectable
                for (int i = 0; i < texts.length; i++)
                {
                    // values must be at least as long as texts. An entry whose value is not the
                    // empty string becomes a selectable part, wrapped in '\001' with one filler
                    // character that drawLine skips.
                    if (!"".equals(values[i]))
                        texts[i] = "\001" + "0" + texts[i] + "\001";
                }
                
                // measure height
                int h = 0;
                // The item height is that of the tallest wrapped column, because all columns start
                // at the same y.
                for (int i = 0; i < texts.length; i++)
                {
                    String[] lines = ALW1.wrapText(ALW1.getFont(menu.fontSize), texts[i], w);
                    h = Math.max(h, ALW1.getFont(menu.fontSize).getHeight()*lines.length);
                }
                this.height = h;
            }
        }
        
        if (image != null)
        {   
            // The item is at least as tall as its image, so the image can be centred vertically in
            // paint.
            this.height = Math.max(this.height, image.getHeight());
        }
        
        // Part arrays exist only when values is non-empty. Items without values must not draw any
        // '\001' line, because drawLine would then index null arrays.
        if (values != null && values.length > 0)
        {
            partCount = values.length;
            partX = new int[partCount];
            partY = new int[partCount];
            partWidth = new int[partCount];
            partHeight = new int[partCount];
        }
    }

    public RichItem(ALW1 menu, int type, int backgroundColor, int highlightColor, String[] values, Image[] images, int options, int width)
    {
        this.menu = menu;
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        this.values = values;
        this.images = images;
        this.options = options;
        this.width = width;

        this.height = 0;
        for (int i = 0; i < images.length; i++)
        {
            // Each image gets 4 extra pixels, matching the 2-pixel top offset and the focus frame
            // drawn around it in paint type 5.
            if (images[i] != null)
                this.height = Math.max(this.height, images[i].getHeight() + 4);
        }

        if (values != null && values.length > 0)
        {
            partCount = values.length;
            partX = new int[partCount];
            partY = new int[partCount];
            partWidth = new int[partCount];
            partHeight = new int[partCount];
        }
    }

    public RichItem(ALW1 menu, int type, String text, int option)
    {
        this.menu = menu;
        this.type = type;
        this.texts = new String[1];
        this.texts[0] = text;
        this.variant = option;
    }

    public RichItem(ALW1 menu, int type, int backgroundColor, int textColor, int normalColor, int highlightColor, int focusColor, String[] texts, String[] flags, String[] values, int variant, String hint, int tag, int width)
    {
        this.menu = menu;
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.focusColor = focusColor;
        this.texts = texts;
        this.flags = flags;
        this.values = values;
        this.variant = variant;
        this.hint = hint;
        this.tag = tag;
        this.width = width;

        // Variant 5 (drop-down) shows a single line whatever the number of texts. Variant 7 takes
        // no space, and the others take one padded line per text.
        if (variant == 5)
        {
            this.height = ALW1.getFont(menu.fontSize).getHeight() + 4;
        }
        else if (variant == 7)
        {
            this.height = 0;
        }
        else
            this.height = (ALW1.getFont(menu.fontSize).getHeight()+4) * texts.length;

        if (values != null && values.length > 0)
        {
            // Variant 1 has one part. If its text is empty, the first value is shown instead.
            if (variant == 1)
            {
                if ("".equals(this.texts[0]))
                {
                    this.texts[0] = this.values[0];
                }
                partCount = 1;
            }
            else if (variant == 5)
            {
                partCount = 1;
            }
            else if (variant == 7)
            {
                partCount = 0;
            }
            else partCount = values.length;

            // paint's form branches write partX[0] and partX[i] without checks. They therefore
            // need values to be non-empty and, for check boxes and radio buttons, at least as long
            // as texts.
            partX = new int[partCount];
            partY = new int[partCount];
            partWidth = new int[partCount];
            partHeight = new int[partCount];
        }        
    }

    /**
     * Sets every bound to -1, which drawLine treats as unset. Without this, bounds from the
     * previous paint would be merged with the new ones.
     */
    private void resetParts()
    {
        if (partX != null)
        {
            for (int i = 0; i < partX.length; i++)
            {
                partX[i] = -1;
                partY[i] = -1;
                partWidth[i] = -1;
                partHeight[i] = -1;
            }
        }
    }

    // Draws one line; a line starting with '\001' belongs to a selectable part,
    // which goes on until a line that ends with '\001'.
    private int drawLine(Graphics g, String text, int x, int y, int anchor, int part, boolean selected)
    {
        if (text == null || text.length() == 0)
            return 0;

        // One leading newline is ignored. The character after it then decides how the line is
        // styled.
        int offset = 0;
        if (text.charAt(0) == '\n')
            offset = 1;

        String line;
        boolean isColorDefined = true;
        switch (text.charAt(offset))
        {
            case '\001':
                {
                    line = text.substring(offset + 2, text.length()).trim();
                    g.setFont(ALW1.getFont(menu.fontSize | menu.urlStyle));
                    isColorDefined = true;
                    break;
                }
            // '\000' works like '\001' for cropping and bold, but the line is drawn in textColor
            // and is never recorded as a part.
            case '\000':
                {
                    line = text.substring(offset + 2, text.length()).trim();
                    g.setFont(ALW1.getFont(menu.fontSize | Font.STYLE_BOLD));
                    isColorDefined = false;
                    break;
                }
            default:
                {
                    line = text.trim();
                    g.setFont(ALW1.getFont(menu.fontSize));
                    isColorDefined = false;
                }
                break;
        }
        int width = 0;
        if (isColorDefined)
        {
            width = g.getFont().stringWidth(line);
            if (selected)
            {
                int fox = x;
                if ((anchor & Graphics.HCENTER) != 0)
                    fox -= width/2;
                else if ((anchor & Graphics.RIGHT) != 0)
                    fox -= width;

                g.setColor(highlightColor);
                g.fillRect(fox-1, y+1, width+1, g.getFont().getHeight()-1);
                g.setColor(focusColor);
            }
            else g.setColor(normalColor);
        }
        else g.setColor(textColor);
        g.drawString(line, x, y+menu.padding, anchor);

        // The part arrays hold -1 until something is written, so resetParts must run before the
        // first line of a paint. Across a part's lines this keeps the smallest x and y, the widest
        // line width and the sum of the line heights. For example, two 12-pixel lines give a
        // partHeight of 24. Part numbers are 1-based, so part must be at least 1 and at most
        // partCount here.
        if (isColorDefined)
        {
            if (partX[part-1] == -1 || partX[part-1] > x) partX[part-1] = x;
            if (partY[part-1] == -1 || partY[part-1] > y) partY[part-1] = y;
            if (partWidth[part-1] < width) partWidth[part-1] = width;
            if (partHeight[part-1] == -1) partHeight[part-1] = g.getFont().getHeight();
            else partHeight[part-1] += g.getFont().getHeight();
            // The part stays open unless the line ends with the closing marker. The trailing
            // marker is removed by trim() before drawing, because it is a control character.
            if (text.charAt(text.length() - 1) != '\001') isColorDefined = false;
        }

        return isColorDefined ? -g.getFont().getHeight() : g.getFont().getHeight();
    }

    /**
     * Paints the item with its top-left corner at (reference, y). Selectable parts are numbered
     * from 1 in drawing order, and selectedIndex uses the same numbering. Every branch also
     * records each part's screen bounds in partX/partY/partWidth/partHeight, so later code can
     * hit-test them.
     */
    public void paint(Graphics g, int reference, int y, boolean selected)
    {
        // A negative backgroundColor leaves the background untouched.
        if (backgroundColor >= 0)
        {
            g.setColor(backgroundColor);
            g.fillRect(reference, y, width, height);
        }

        int selectNext = 1;

        int x;
        int anchor;

        switch (this.type)
        {
            /* ---- basic item ---- */
            case 0:
                switch(this.align)
                {
                    case 1:
                        x = reference + this.width / 2; anchor = g.TOP | g.HCENTER; break;
                    case 2:
                        x = reference + this.width - 2; anchor = g.TOP | g.RIGHT; break;
                    default:
                        x = reference + 2; anchor = g.TOP | g.LEFT; break;
                }

                resetParts();
                // selectNext only moves forward when drawLine reports that a part has closed. Each
                // line is therefore compared to selectedIndex using the number of the part it
                // belongs to.
                for (int i = 0; i < this.texts.length; i++)
                {
                    int size = drawLine(g, this.texts[i], x, y, anchor, selectNext, selected && this.selectedIndex == selectNext);
                    if (size < 0)
                    {
                        selectNext++;
                        size = -size;
                    }
                    y += size;
                }
                break;

            /* ---- single image ---- */
            case 1:
                final Image image = this.images[0];
                if (image != null)
                {
                    switch(this.align)
                    {
                        case 1:
                            x = reference + this.width / 2;
                            anchor = g.TOP | g.HCENTER;
                            break;
                        case 2:
                            x = reference + this.width;
                            anchor = g.TOP | g.RIGHT;
                            break;
                        default:
                            x = reference;
                            anchor = g.TOP | g.LEFT;
                            break;
                    }

                    g.drawImage(image, x, y, anchor);
                }
                break;

            /* ---- basic item with image ---- */
            case 2:
                x = reference + 2;
                if(this.images[0] != null)
                {
                    // The image is centred vertically on the item, and the text starts 2 pixels to
                    // its right.
                    g.drawImage(this.images[0], x, y+this.height/2, g.VCENTER|g.LEFT);
                    x += this.images[0].getWidth() + 2;
                }
                resetParts();
                for(int i=0; i < this.texts.length; i++)
                {
                    int size = drawLine(g, this.texts[i], x, y, g.LEFT|g.TOP, selectNext, selected && this.selectedIndex == selectNext);
                    if (size < 0)
                    {
                        selectNext++;
                        size = -size;
                    }
                    y += size;
                }
                break;

            case 3:
                // The image is anchored to the right edge. The text always starts at the left
                // margin.
                x = reference + this.width - 2;
                if(this.images[0] != null)
                {
                    g.drawImage(this.images[0], x, y+this.height/2, g.VCENTER|g.RIGHT);
                }
                x = reference + 2;
                resetParts();
                for(int i=0; i < this.texts.length; i++)
                {
                    int size = drawLine(g, this.texts[i], x, y, g.LEFT|g.TOP, selectNext, selected && this.selectedIndex == selectNext);
                    if (size < 0)
                    {
                        selectNext++;
                        size = -size;
                    }
                    y += size;
                }
                break;

            /* ---- multiple images ---- */
            case 5:
                // Columns of equal width, with the leftover pixels split to centre the row. For
                // example, a width of 100 with 3 images gives dx = 33 and the row starts at
                // reference + 0 (1 pixel left over, halved to 0). Each image is centred within its
                // column.
                int dx = (this.width / this.images.length);
                int left = reference + (this.width - dx * this.images.length)/2;
                x = left;
                y = y + 2;

                for (int i = 0; i < this.images.length; i++)
                {
                    if (this.images[i] != null)
                    {
                        int off = (dx-this.images[i].getWidth())/2;
                        g.drawImage(this.images[i], x+off, y, g.TOP | g.LEFT);
                        // Two nested frames are drawn 1 and 2 pixels outside the image. They are
                        // solid when bit 0x800 of skinFlags is set and dotted otherwise. The
                        // stroke is then set back to solid for later drawing.
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(highlightColor);
                            if ((menu.skinFlags & 0x800) != 0)
                            {
                                g.drawRect(x-2+off, y-2, this.images[i].getWidth()+2+1, this.images[i].getHeight()+2+1);
                                g.drawRect(x-1+off, y-1, this.images[i].getWidth()+1, this.images[i].getHeight()+1);
                            }
                            else
                            {
                                g.setStrokeStyle(Graphics.DOTTED);
                                g.drawRect(x-2+off, y-2, this.images[i].getWidth()+2+1, this.images[i].getHeight()+2+1);
                                g.drawRect(x-1+off, y-1, this.images[i].getWidth()+1, this.images[i].getHeight()+1);
                                g.setStrokeStyle(Graphics.SOLID);
                            }
                        }
                        // Only non-null images receive part numbers, so part indices can differ
                        // from image indices when the array has gaps.
                        partX[selectNext - 1] = left + off;
                        partY[selectNext - 1] = y;
                        partWidth[selectNext - 1] = this.images[i].getWidth();
                        partHeight[selectNext - 1] = this.images[i].getHeight();
                        selectNext++;
                        left += dx;
                        x += dx;
                    }
                }
                break;

            /* ---- multiline text (center aligned) ---- */
            case 7:
                // Same column split as in the constructor, with the leftover width centring the
                // columns. Every column restarts at y, and the selectable-part count carries over
                // from column to column.
                int dw = this.width / this.texts.length;
                left = reference + (this.width - dw * this.texts.length)/2;
                x = left;
                resetParts();
                for (int i = 0; i < this.texts.length; i++)
                {
                    // every column starts at the top of the item
                    int lineY = y;
                    anchor = g.HCENTER | g.TOP;
                    int fox = x + dw / 2;

                    String[] lines = ALW1.wrapText(ALW1.getFont(menu.fontSize), this.texts[i], dw);
                    for (int j = 0; j < lines.length; j++)
                    {
                        int size = drawLine(g, lines[j], fox, lineY, anchor, selectNext, selected && this.selectedIndex == selectNext);
                        if (size < 0)
                        {
                            selectNext++;
                            size = -size;
                        }
                        lineY += size;
                    }
                    x += dw;
                }
                break;

            /* ---- form item ---- */
            case 9:
                x = reference + 2;
                // Form contents sit 2 pixels down. The frames start at y - 2, so they line up with
                // the item top.
                y = y + 2;
                resetParts();

                switch(this.variant)
                {
                    // text box
                    case 1:
                        // Part number 0 is passed with selection off, so form text is never
                        // recorded by drawLine. The branch sets the part bounds itself instead.
                        drawLine(g, this.texts[0], x, y, g.LEFT|g.TOP, 0, false);
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(focusColor);
                        }
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;

                    // password box
                    case 4:
                        // The password is shown as one '*' per character of texts[0].
                        StringBuffer temp = new StringBuffer();
                        for (int i = 0; i < texts[0].length(); i++)
                            temp.append("*");
                        
                        drawLine(g, temp.toString(), x, y, g.LEFT|g.TOP, 0, false);
                        temp = null;
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(focusColor);
                        }
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;

                    // check boxes
                    case 2:
                    {
                        for (int i = 0; i < this.texts.length; i++)
                        {
                            String line = texts[i];
                            int off = 0;
                            if (menu.checkOffImage != null && menu.checkOnImage != null)
                            {
                                // A flag of "0" means unchecked, and any other flag is drawn as
                                // checked. If either icon is missing, a text marker is used
                                // instead.
                                if ("0".equals(flags[i]))
                                {
                                    g.drawImage(menu.checkOffImage, x, y+(ALW1.getFont(menu.fontSize).getHeight()-menu.checkOffImage.getHeight())/2, g.LEFT|g.TOP);
                                    off = menu.checkOffImage.getWidth()+2;
                                }
                                else
                                {
                                    g.drawImage(menu.checkOnImage, x, y+(ALW1.getFont(menu.fontSize).getHeight()-menu.checkOnImage.getHeight())/2, g.LEFT|g.TOP);
                                    off = menu.checkOnImage.getWidth()+2;
                                }
                            }
                            else
                            {
                                // no icons: prepend a text marker
                                if ("0".equals(flags[i]))
                                {
                                    line = "[ ] " + texts[i];
                                    off = 0;
                                }
                                else
                                {
                                    line = "[X] " + texts[i];
                                    off = 0;
                                }                                
                            }
                            int size = drawLine(g, line, x + off, y, g.LEFT|g.TOP, 0, false);
                            // The focus frame covers the height of the line returned by drawLine.
                            // Rows are 2 pixels apart.
                            if (selected && this.selectedIndex == selectNext)
                            {
                                g.setColor(focusColor);
                                g.drawRect(reference, y - 2, this.width-1, size);
                                g.drawRect(reference+1, y - 1, this.width-3, size);
                            }
                            partX[i] = reference;
                            partY[i] = y;
                            partWidth[i] = this.width;
                            partHeight[i] = size;
                            selectNext++;
                            y += size+2;
                        }
                        break;
                    }

                    // radio buttons
                    case 3:
                    {
                        for (int i = 0; i < this.texts.length; i++)
                        {
                            String line = texts[i];
                            int off = 0;
                            if (menu.radioOffImage != null && menu.radioOnImage != null)
                            {
                                // draw icon
                                if ("0".equals(flags[i]))
                                {
                                    g.drawImage(menu.radioOffImage, x, y+(ALW1.getFont(menu.fontSize).getHeight()-menu.radioOffImage.getHeight())/2, g.LEFT|g.TOP);
                                    off = menu.radioOffImage.getWidth()+2;
                                }
                                else
                                {
                                    g.drawImage(menu.radioOnImage, x, y+(ALW1.getFont(menu.fontSize).getHeight()-menu.radioOnImage.getHeight())/2, g.LEFT|g.TOP);
                                    off = menu.radioOnImage.getWidth()+2;
                                }
                            }
                            else
                            {
                                // no icons: prepend a text marker
                                if ("0".equals(flags[i]))
                                {
                                    line = "( ) " + texts[i];
                                    off = 0;
                                }
                                else
                                {
                                    line = "(*) " + texts[i];
                                    off = 0;
                                }
                            }
                            int size = drawLine(g, line, x + off, y, g.LEFT|g.TOP, 0, false);
                            if (selected && this.selectedIndex == selectNext)
                            {
                                g.setColor(focusColor);
                                g.drawRect(reference, y - 2, this.width-1, size);
                                g.drawRect(reference+1, y - 1, this.width-3, size);
                            }
                            partX[i] = reference;
                            partY[i] = y;
                            partWidth[i] = this.width;
                            partHeight[i] = size;
                            selectNext++;
                            y += size+2;
                        }
                        break;
                    }

                    // drop-down
                    case 5:
                    {
                        // Shows the first entry whose flag is "1". If none is set, texts[0] is
                        // shown.
                        String line = texts[0];
                        for (int i=0; i < flags.length; i++)
                        {
                            if ("1".equals(flags[i]))
                            {
                                line = texts[i];
                                break;
                            }
                        }

                        int off = 0;
                        if (menu.selectImage != null)
                        {
                            g.drawImage(menu.selectImage, x, y+(ALW1.getFont(menu.fontSize).getHeight()-menu.selectImage.getHeight())/2, g.LEFT|g.TOP);
                            off = menu.selectImage.getWidth()+2;
                        }
                        else
                        {
                            line = "<> " + line;
                            off = 0;
                        }
                        drawLine(g, line, x + off, y , g.LEFT|g.TOP, 0, false);
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(focusColor);
                        }
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;
                    }

                    // framed, centered label
                    case 6:
                    // Variants 6 and 8 draw the frame first, then the label centred across the
                    // full width.
                    case 8:
                        if (selected && this.selectedIndex == selectNext)
                            g.setColor(focusColor);
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        x = reference + this.width / 2;
                        drawLine(g, this.texts[0], x, y, g.HCENTER|g.TOP, 0, false);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;
                }
                break;
        }
    }
}
}
