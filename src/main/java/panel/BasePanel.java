package panel;

import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.JPanel;

import renderer.AmountRenderer;

public abstract class BasePanel extends JPanel {
    
    protected AmountRenderer amountRenderer = new AmountRenderer();
    
    protected FloatConverter floatConverter = new FloatConverter();
    
    protected IntegerConverter integerConverter = new IntegerConverter();
    
    protected MasterStatusConverter statusConverter = new MasterStatusConverter();
    
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();
    
    protected String dateFormat = "MM/dd/yyyy";
    
    protected EntityManager baseEntityManager;
    
    public abstract void setEntity(Object entity);
    
    public abstract Object getEntity();
    
    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }
    
    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }
    
    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }
    
    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
    }
    
    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }
    
    public void setBaseEntityManager(EntityManager baseEntityManager) {
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }
    
    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }
    
    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }
    
}
