package common;

import entity.User;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/** Test helper: the unit "PU" against the database README creates, logged in as the seeded administrator. */
public class Db {

    /**
     * Created on the first login and shared by all later ones.
     */
    private static EntityManagerFactory factory;

    private static int counter;

    public static EntityManager login() {
        if (factory == null)
            factory = Persistence.createEntityManagerFactory("PU");
        EntityManager em = factory.createEntityManager();
        // Every call logs in as "admin" on a new entity manager.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        LoginInfo.setYear(2026);
        return em;
    }

    /** A code no earlier run used: the prefix, the time and a counter. */
    public static String code(String prefix) {
        // The time is cut to its last eight decimal digits and written in base 36. For example,
        // 12345678 becomes "7clzi", so code("RR") with counter 3 gives "RR7clzi3".
        return prefix + Long.toString(System.currentTimeMillis() % 100000000L, 36) + (counter++);
    }
}
