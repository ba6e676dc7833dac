/*
 * Holds two parallel, statically initialised string tables, one row per language. Each row pairs a
 * localized "unable to connect" message with the confirmation label meant to sit beside it. A
 * single index picks a row in both arrays, so the same position always gives a message and its
 * matching label; English, for example, sits at index 6 in each. Both arrays have 41 entries,
 * indices 0 to 40. The class never picks the index itself, so any lookup must stay inside that
 * range. Adding, removing or reordering a language means editing both arrays at the same position.
 */
package com.ea.nfs10;

/**
 * Adds only the two tables to what it inherits from MonkeyApp. Both are static, so they are built
 * once when the class initialises and are shared by every instance. Both are private, so only code
 * in ALW1 itself, including any nested classes, can index into them. A subclass cannot reach them
 * directly even though it shares the MonkeyApp base. Keeping the arrays the same length is what
 * lets one index be used for both without an ArrayIndexOutOfBoundsException on the shorter one.
 */
public class ALW1 extends MonkeyApp {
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
}
