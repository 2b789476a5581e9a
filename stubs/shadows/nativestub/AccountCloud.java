/*
 * Stand-in for the speakers' account cloud behind the native library aioscontrol (reached through its user service,
 * ShadowCUserService, and its users, ShadowCUser): it knows the account accounts.properties beside it lists and those
 * registered while it runs, each with its e-mail, password and country, and keeps what the app stores for a signed-in
 * account. A user handle is USER << 16 | (account index + 1).
 */
package nativestub;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

final class AccountCloud {

    /** One account the cloud knows. */
    static final class Account {
        String email, password, country;
        /** Whether it is signed in (from a login until its logout). */
        boolean signedIn;

        Account(String email, String password, String country) {
            this.email = email;
            this.password = password;
            this.country = country;
        }
    }

    static final List<Account> accounts = new ArrayList<>();
    /** The country of the settings file, which the location lookup answers. */
    static String country = "";
    private static Object loadedFor;

    private AccountCloud() {
    }

    /**
     * Reads the settings file once per test (each test's application is a new run; the shadows' resetters are not
     * called), dropping what an earlier test kept.
     */
    static synchronized void load() {
        if (!accounts.isEmpty() && loadedFor == RuntimeEnvironment.getApplication()) return;
        loadedFor = RuntimeEnvironment.getApplication();
        accounts.clear();
        Properties p = new Properties();
        try (InputStream in = AccountCloud.class.getResourceAsStream("accounts.properties")) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stand-in settings file nativestub/accounts.properties unreadable", e);
        }
        country = p.getProperty("country", "");
        accounts.add(new Account(p.getProperty("email"), p.getProperty("password"), country));
    }

    /** The account with this e-mail (any case), or null. */
    static synchronized Account byEmail(String email) {
        load();
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email == null ? "" : email.trim())) return account;
        }
        return null;
    }

    /** The token the library derives from an e-mail and password, which a login presents instead of the password. */
    static String token(String email, String password) {
        return Integer.toHexString((email.trim().toLowerCase(Locale.US) + "\n" + password).hashCode());
    }

    static synchronized long handle(Account account) {
        load();
        return ((long) Players.USER << 16) | (accounts.indexOf(account) + 1);
    }

    /** The account a user handle points to, or null. */
    static synchronized Account of(long handle) {
        load();
        int index = (int) (handle & 0xffff) - 1;
        return (handle >> 16) == Players.USER && index >= 0 && index < accounts.size() ? accounts.get(index) : null;
    }
}
