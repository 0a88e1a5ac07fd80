/*
 * Customizer for the graph OLAP table view composite; both constructors defer to the table view
 * customizer, which builds the panel.
 */
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.tableview.html.TableViewCompositeCustomizer;

public class GraphOLAPTableViewCompositeCustomizer
    extends TableViewCompositeCustomizer
{
    public GraphOLAPTableViewCompositeCustomizer()
    {
    }
        
    public GraphOLAPTableViewCompositeCustomizer(String id)
    {
        super(id);
    }
}
