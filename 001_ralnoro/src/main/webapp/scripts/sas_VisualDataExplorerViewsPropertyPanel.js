// Client side of the view property panel (ViewsPropertyPanel): name, description and default flag
// of a saved view, filled by the server's remote script commands.

function sas_VisualDataExplorerViewsPropertyPanel(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
}

sas_VisualDataExplorerViewsPropertyPanel.prototype.field = function(name)
{
    return document.getElementById(this.id + "_" + name);
};

sas_VisualDataExplorerViewsPropertyPanel.prototype.setName = function(v) { var f = this.field("bookmarkNameValue"); if (f) f.value = v; };
sas_VisualDataExplorerViewsPropertyPanel.prototype.setDescription = function(v) { var f = this.field("bookmarkDescriptionValue"); if (f) f.value = v; };
sas_VisualDataExplorerViewsPropertyPanel.prototype.setIsDefault = function(v)
{
    var f = this.field("bookmarkDefaultViewValue");
    if (f) f.checked = (v === true || v == "true" || v == "1");
};
