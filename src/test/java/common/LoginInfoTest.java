package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginInfoTest {

    @Test
    public void rightsComeFromTheUsersAccessGroup() {
        Db.login();
        assertTrue(LoginInfo.hasRights("Sales - View"));
        assertTrue(LoginInfo.hasRights(" Transaction Type - View"));
        assertTrue(LoginInfo.hasRights("Receiving Report - Show Cost"));
        assertFalse(LoginInfo.hasRights("Nothing - View"));
    }
}
