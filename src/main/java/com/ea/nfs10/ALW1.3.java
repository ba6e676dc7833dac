package com.ea.nfs10;

/**
 * Holds only data and declares no methods, so any behavior comes from MonkeyApp. The data is three
 * parallel 101-entry tables that link region codes to dialing prefixes and to lists of message
 * numbers, plus 41 start-up messages in many languages and one English notice for when no region
 * can be found. Keeping the three tables the same length and in the same order is what keeps each
 * index pointing at one coherent region.
 */
public class ALW1 extends MonkeyApp {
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
}
