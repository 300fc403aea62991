/*
 * Keeps the logged-in user, the working year and that user's rights in static fields shared by all
 * callers. hasRights is false for every name until setUser has loaded the rights, and getYear
 * unboxes its value, so setYear must run before it.
 */
package common;

import entity.User;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

public class LoginInfo {

    private static User user;

    private static Integer year;

    private static List<String> rights = new ArrayList<String>();

    public static User getUser() {
        return user;
    }

    /** Logs the user in and loads the rights of the user's access group. */
    public static void setUser(User user, EntityManager entityManager) {
        LoginInfo.user = user;
        // A user with no access group binds a null parameter, and because SQL's = NULL matches no
        // row, the rights list comes back empty.
        rights = entityManager.createNativeQuery("SELECT Rights FROM usergrouprights WHERE UserGroupCode = ?1")
                .setParameter(1, user.getUserGroupCode() == null ? null : user.getUserGroupCode().getUserGroupCode())
                .getResultList();
    }

    public static boolean hasRights(String name) {
        return rights.contains(name.trim());
    }

    public static int getYear() {
        return year;
    }

    public static void setYear(Integer year) {
        LoginInfo.year = year;
    }
}
