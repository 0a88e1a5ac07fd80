// Client side of the Save View As panel (SaveViewAsPanel): "<id> = new sas_VisualDataExplorerSaveViewAsPanel(id, prefix)".
// The view is saved in the chosen existing data exploration ("open") or in a new one ("new").

function sas_VisualDataExplorerSaveViewAsPanel(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
    this.nameEntry = document.getElementById(id + "nameValue");
    var checked = document.querySelector("#" + id + " input[type=radio]:checked");
    if (checked) this.setEnabledState(checked.value);
}

// "open" enables the list of explorations, "new" the name of the new one.
sas_VisualDataExplorerSaveViewAsPanel.prototype.setEnabledState = function(value)
{
    var choice = document.getElementById(this.id + "dataExplorationValue");
    var name = document.getElementById(this.id + "dataExplorationNameValue");
    if (choice) choice.disabled = (value != "open");
    if (name) name.disabled = (value != "new");
};

sas_VisualDataExplorerSaveViewAsPanel.prototype.submit = function(mode)
{
    if (mode == "COMMIT" && this.nameEntry && this.nameEntry.value.replace(/\s+/g, "") == "") return;
    sas_SelectorPage_post(this.id, this.prefix, mode);
};

// Selects the text of the name field so that typing replaces it.
function sas_VDESaveViewAsPanel_highlight(entry)
{
    if (entry && entry.select)
    {
        entry.focus();
        entry.select();
    }
}
