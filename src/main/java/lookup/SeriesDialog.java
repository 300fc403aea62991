/*
 * Builds a lookup dialog listing every series with its code, description and last series value;
 * there is no WHERE clause and no format override.
 */
package lookup;

import entity.Series;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {
    
    public SeriesDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Series List");
        query.append("SELECT SeriesCode 'Code' "); 
        query.append(",SeriesDesc 'Description' ");
        query.append(",LastSeries 'Last Series' "); 
        query.append("FROM series ");

        this.entityClass = Series.class;
    }

}
