/*
 * Base of the persisted records. It carries each record's property-change support, stamps the
 * creator and updater from the logged-in user, and checks records and their details through
 * getSaveError. Subclasses call create() when they are built and fire their setters through
 * changeSupport. addUpdateListener then turns any later property change into an update() stamp.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity {

    /**
     * Transient, so the listeners are neither serialized nor persisted with the record.
     */
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Guards addUpdateListener so that repeated calls register only one listener.
     */
    private transient boolean updateListening;

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    /**
     * Null when nobody is logged in, which leaves the stamp empty.
     */
    protected static String currentUserCode() {
        return LoginInfo.getUser() == null ? null : LoginInfo.getUser().getUserCode();
    }

    public void create() {
        setCreatedID(currentUserCode());
        setCreatedDate(new Date());
    }

    public void update() {
        setUpdatedID(currentUserCode());
        setUpdatedDate(new Date());
    }

    /** Stamps the record as updated whenever one of its properties changes. */
    public void addUpdateListener() {
        if (updateListening)
            return;
        updateListening = true;
        changeSupport.addPropertyChangeListener(evt -> {
            // update() itself fires updatedID and updatedDate changes; skipping names that start
            // with "updated" stops it from triggering itself without end.
            if (!evt.getPropertyName().startsWith("updated"))
                update();
        });
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** The first detail's save error, or that a record needs at least one detail. */
    public String getSaveError(List<? extends BaseEntity> details) {
        // A null or empty detail list fails before any detail is checked.
        if (details == null || details.isEmpty())
            return "Record must have at least one detail.";
        for (BaseEntity detail : details) {
            // Each detail's getSaveError must return a string, with empty meaning valid; a null
            // here would throw.
            String error = detail.getSaveError();
            if (!error.isEmpty())
                return error;
        }
        return msgNoError();
    }

    public static double round2(double value) {
        // Rounds to two decimals with halves going up: 12.3456 becomes 1234.56, which rounds to
        // 1235, giving 12.35.
        return Math.round(value * 100) / 100.0;
    }

    public static Double round2(Double value) {
        return value == null ? null : round2(value.doubleValue());
    }

    /**
     * An empty string means valid; callers test the message with isEmpty.
     */
    public String msgNoError() {
        return "";
    }

    public String msgValueRequired(String field) {
        return field + " is required.";
    }

    public String msgStringMustBeExactly(String field, String length) {
        return field + " must be exactly " + length + " characters.";
    }

    public String msgStringMustBeAtLeast(String field, String length) {
        return field + " must be at least " + length + " characters.";
    }

    public String msgValueCannotBeZero(String field) {
        return field + " cannot be zero.";
    }

    public String msgValueCannotBeNegative(String field) {
        return field + " cannot be negative.";
    }

    public String msgValueCannotBeLater(String field, String limit) {
        return field + " cannot be later than " + limit + ".";
    }
}
