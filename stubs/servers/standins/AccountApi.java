/*
 * Reads the body before the maintenance and offline check, decrypts it into a parameter map and,
 * holding the backend's lock, dispatches on the last path segment. An unknown operation gives 404
 * with no body, and a decryption that throws GeneralSecurityException gives 400. user_confirm,
 * password_reminder and email_confirm store a six-digit passcode on the account. user_register,
 * password_reminder_register and email_update check that passcode against confirmation_passcode
 * and then clear it; the latter two also end the account's logins. The signed-in calls need a
 * token matching a live login of the cspf_id account, and rejected requests answer status "1".
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

import jp.co.caltarex.minimaru_drive.library.constant.ConstantCo;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;

/**
 * Stand-in for the account web API (login2, user_confirm, user_register, password_reminder,
 * password_reminder_register, email_confirm, email_update, password_update, unsubscribe, agree,
 * get_user): requests come AES-encrypted with the app's web key and IV, answers go back with the
 * key and the zero IV that the app's converter opens them with. A passcode it "mails" is kept on
 * the account for the test that reads it.
 */
final class AccountApi implements HttpHandler {

    /** The key and IV the app's web converter decrypts answers with. */
    private static final byte[] ANSWER_KEY = new byte[32];
    private static final byte[] ANSWER_IV = new byte[16];

    private final Backend mBackend;

    AccountApi(Backend backend) {
        mBackend = backend;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = Backend.body(exchange);
        if (mBackend.refused(exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> q = Backend.parse(AESCryptUtils.decrypt(ConstantCo.HTTP_ENCKEY, ConstantCo.ivBytes, body));
            Map<String, String> answer;
            synchronized (mBackend) {
                answer = call(path.substring(path.lastIndexOf('/') + 1), q);
            }
            Backend.reply(exchange, answer == null ? 404 : 200,
                    answer == null ? new byte[0] : AESCryptUtils.encrypt(ANSWER_KEY, ANSWER_IV, Backend.format(answer)));
        } catch (GeneralSecurityException e) {
            Backend.reply(exchange, 400, new byte[0]);
        }
    }

    private Map<String, String> call(String op, Map<String, String> q) {
        Backend.Account account = mBackend.accounts.get(q.get("cspf_id"));
        switch (op) {
            case "login2": {
                Backend.Account holder = mBackend.account(q.get("email"));
                if (holder == null || !holder.confirmed || !holder.password.equals(q.get("password"))) {
                    return status("1");
                }
                Backend.Login login = mBackend.login(holder);
                return Backend.answer("status", "0", "token", login.token, "cspf_id", holder.cspfId,
                        "login_datetime", login.loginDatetime, "agree_cd", holder.agreeCd, "ckdn_key", login.ckdnKey,
                        "ckdn_iv", login.ckdnIv, "ckdn_token", login.ckdnToken, "ckdn_device_key", mBackend.deviceKeys(holder));
            }
            case "user_confirm": {
                Backend.Account known = mBackend.account(q.get("email"));
                if (known != null && known.confirmed) {
                    return status("1");
                }
                Backend.Account created = known != null ? known : mBackend.addAccount(q.get("email"), q.get("password"));
                created.password = q.get("password");
                created.confirmed = false;
                created.passcode = mBackend.randomDigits(6);
                return Backend.answer("status", "0", "cspf_id", created.cspfId);
            }
            case "user_register":
                if (account == null || account.passcode == null || !account.passcode.equals(q.get("confirmation_passcode"))) {
                    return status("1");
                }
                account.confirmed = true;
                account.passcode = null;
                return Backend.answer("status", "0", "email", account.email);
            case "password_reminder": {
                Backend.Account holder = mBackend.account(q.get("email"));
                if (holder == null || !holder.confirmed) {
                    return status("1");
                }
                holder.passcode = mBackend.randomDigits(6);
                return Backend.answer("status", "0", "cspf_id", holder.cspfId);
            }
            case "password_reminder_register":
                if (account == null || account.passcode == null || !account.passcode.equals(q.get("confirmation_passcode"))) {
                    return status("1");
                }
                account.password = q.get("password");
                account.passcode = null;
                mBackend.expireLogins(account);
                return Backend.answer("status", "0", "email", account.email);
            case "get_user":
            case "email_confirm":
            case "email_update":
            case "password_update":
            case "unsubscribe":
            case "agree":
                return signedIn(op, q, account);
            default:
                return null;
        }
    }

    /** The calls that need a login's token. */
    private Map<String, String> signedIn(String op, Map<String, String> q, Backend.Account account) {
        if (account == null || account.logins.stream().noneMatch(login -> login.token.equals(q.get("token")))) {
            return status("1");
        }
        switch (op) {
            case "get_user":
                return Backend.answer("status", "0", "email", account.email);
            case "email_confirm":
                if (q.get("new_email") == null || mBackend.account(q.get("new_email")) != null) {
                    return status("1");
                }
                account.newEmail = q.get("new_email");
                account.passcode = mBackend.randomDigits(6);
                return status("0");
            case "email_update":
                if (account.passcode == null || !account.passcode.equals(q.get("confirmation_passcode"))) {
                    return status("1");
                }
                account.email = account.newEmail;
                account.passcode = null;
                mBackend.expireLogins(account);
                return Backend.answer("status", "0", "email", account.email);
            case "password_update":
                if (!account.password.equals(q.get("password"))) {
                    return status("1");
                }
                account.password = q.get("new_password");
                return status("0");
            case "unsubscribe":
                mBackend.accounts.remove(account.cspfId);
                mBackend.registrations.values().removeIf(registration -> account.cspfId.equals(registration.hid));
                return status("0");
            default:
                account.agreeCd = "1";
                return status("0");
        }
    }

    private static Map<String, String> status(String status) {
        return Backend.answer("status", status);
    }
}
