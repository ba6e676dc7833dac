/*
 * Holds the configuration and runtime state of a MonkeyApp subclass as instance and static fields
 * with default values. The fields fall into four groups: skin colours, interface strings, license
 * and connection state, and four tables of translated strings. There are no methods, so every
 * field keeps its initializer value until other code assigns it. A few messages (start, no
 * coverage, error, more games, loading) carry English text from the start, while most command and
 * navigation labels begin empty. realAppStarted, authKey and RS_NAME are static and not final, so
 * they are shared by every instance and can be reassigned.
 */
package com.ea.nfs10;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Extends MonkeyApp and adds only fields, so all behaviour comes from the superclass or from code
 * that reads these fields.
 */
public class ALW1 extends MonkeyApp
{
    /**
     * Each colour is a packed 0xRRGGBB int of the kind
     * javax.microedition.lcdui.Graphics.setColor(int) takes. For example, 0x3297BF splits into red
     * 0x32 = 50, green 0x97 = 151 and blue 0xBF = 191. The high byte is always zero here.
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
     */
    private int skinFlags = 0;
    private String gameName = "";

    /**
     * Both display references start null, so code using them must set them before use.
     */
    private _Main mainCanvas = null;
    private Displayable gameDisplay = null;
    /**
     * Static, so the value persists across instances of the class for as long as the class stays
     * loaded, unlike initDone, which belongs to each instance.
     */
    private static int realAppStarted = 0;
    private boolean initDone = false;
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
     */
    private String skinMd5 = "";
    private String contentMd5 = "";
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
    private int fontSize = 8;
    private int urlStyle = 4;
    /**
     * Both request arrays start null rather than empty, so readers must check for null before
     * taking a length or indexing.
     */
    private String[] requestKeys = null;
    private String[] requestValues = null;
    /**
     * terminalId is kept as a String even though its default holds only digits.
     */
    private String terminalId = "440";
    private String rimApn = "";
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
     * moTries and noEnterTries are counters that start at zero.
     */
    private int moTries = 0;
    /**
     * msUniqueId starts at 0 and userUniqueId starts empty, so neither carries an id until
     * assigned.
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
}
