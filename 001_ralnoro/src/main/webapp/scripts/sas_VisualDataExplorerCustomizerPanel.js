// Client side of the options panel (VisualDataExplorerCustomizerPanel):
// "<id> = new sas_VisualDataExplorerCustomizerPanel(id, prefix)". OK posts the panel's form (fields
// "<prefix>layoutType" and "<prefix>suppressEmptyData", empty when the box is not checked, so that the
// command turns suppression off) to the selector servlet with the command's query
// ("?CMDID=..&APNAME=..&<prefix>mode=COMMIT"); the answer in the hidden frame closes the window and
// refreshes the page.

function sas_VisualDataExplorerCustomizerPanel(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
}

sas_VisualDataExplorerCustomizerPanel.prototype.getElement = function(suffix)
{
    return document.getElementById(this.id + suffix);
};

sas_VisualDataExplorerCustomizerPanel.prototype.initialize = function()
{
    var choice = this.getElement("_layoutTypeChoice");
    if (choice && choice.focus) choice.focus();
};

sas_VisualDataExplorerCustomizerPanel.prototype.post = function(formName, query)
{
    var form = document.forms[formName];
    if (!form) return;
    form.action = "SelectorServlet" + query;
    form.submit();
};

sas_VisualDataExplorerCustomizerPanel.prototype.commitAction = function(formName, query, prefix)
{
    var form = document.forms[formName];
    var box = this.getElement("_suppressEmptyDataCheckBox");
    if (form && box && !box.checked)
    {
        var off = document.createElement("input");
        off.type = "hidden";
        off.name = box.name;
        off.value = "";
        form.appendChild(off);
    }
    this.post(formName, query);
};

sas_VisualDataExplorerCustomizerPanel.prototype.cancelAction = function(formName, query, prefix)
{
    this.post(formName, query);
};
