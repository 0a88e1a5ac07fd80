/*
 * Customizer for the OLAP table view composite; it adds nothing and relies wholly on the table
 * view customizer's constructors.
 */
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.tableview.html.TableViewCompositeCustomizer;

public class OLAPTableViewCompositeCustomizer
    extends TableViewCompositeCustomizer
{
    public OLAPTableViewCompositeCustomizer()
    {
    }
        
    public OLAPTableViewCompositeCustomizer(String id)
    {
        super(id);
    }
}
