// Client side of the data exploration property panel (DataExplorationPropertyPanel): name,
// description, keywords and default view of a saved exploration, filled by the server's
// remote script commands ("parent.<id>.setName(...)") and posted with the panel's fields.

function sas_VisualDataExplorerDataExplorationPropertyPanel(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
}

sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.field = function(name)
{
    return document.getElementById(this.id + "_" + name);
};

sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setValue = function(name, value)
{
    var f = this.field(name);
    if (!f) return;
    if ("value" in f && f.tagName != "SPAN") f.value = value;
    else f.textContent = value;
};

sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setName = function(v) { this.setValue("dataExplorationNameValue", v); };
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setDescription = function(v) { this.setValue("dataExplorationDescriptionValue", v); };
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setKeywords = function(v) { this.setValue("dataExplorationKeywordValue", v); };
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setInformationMapName = function(v) { this.setValue("dataExplorationInformationMapNameValueLabel", v); };
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setLocation = function(v) { this.setValue("dataExplorationLocationValueLabel", v); };
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setCreated = function(v) { this.setValue("dataExplorationCreatedValueLabel", v); };
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setModified = function(v) { this.setValue("dataExplorationModifiedValueLabel", v); };

// bookmarks: array of {text, value}; they become the choices of the default view.
sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setBookmarks = function(bookmarks)
{
    var choice = this.field("dataExplorationDefaultViewValue");
    if (!choice) return;
    choice.options.length = 0;
    for (var i = 0; i < bookmarks.length; i++) choice.options[i] = new Option(bookmarks[i].text, bookmarks[i].value);
};

sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.setDefaultBookmark = function(id)
{
    var choice = this.field("dataExplorationDefaultViewValue");
    if (choice) choice.value = id;
};

sas_VisualDataExplorerDataExplorationPropertyPanel.prototype.submit = function(mode)
{
    sas_SelectorPage_post(this.id, this.prefix, mode);
};
