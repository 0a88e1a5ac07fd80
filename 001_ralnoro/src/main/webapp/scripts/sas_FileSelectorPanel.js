// Client side of the file selector panel (FileSelectorPanel): "<id> = new sas_FileSelectorPanel(id, prefix)".
// The panel's form posts into the selector's hidden frame; the fields the command reads carry the action
// provider's parameter prefix (fileName, fileType, path, fullyQualifiedLocation).

function sas_FileSelectorPanel(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
}

sas_FileSelectorPanel.prototype.getElement = function(suffix)
{
    return document.getElementById(this.id + suffix);
};

sas_FileSelectorPanel.prototype.getNameField = function()
{
    return this.getElement("_fileName");
};

sas_FileSelectorPanel.prototype.getSelectButton = function()
{
    return this.getElement("_selectButton");
};

sas_FileSelectorPanel.prototype.initialize = function()
{
    // Folder links of the file list keep the chosen file type.
    var list = this.getElement("_RFS"), type = this.getElement("_fileType");
    var links = list && type ? list.getElementsByTagName("a") : [];
    for (var i = 0; i < links.length; i++)
    {
        var href = links[i].getAttribute("href");
        if (href && href.indexOf("SelectorServlet?") >= 0)
            links[i].setAttribute("href", href + "&" + this.prefix + "fileType=" + encodeURIComponent(type.value));
    }
    var field = this.getNameField();
    if (field && field.focus) field.focus();
};

// Puts a value in the prefixed hidden field of the form, adding the field when the form lacks it.
sas_FileSelectorPanel.prototype.setField = function(form, name, value)
{
    sas_SelectorPage_setField(form, this.prefix + name, value);
};

sas_FileSelectorPanel.prototype.post = function(formName, parameters, prefix)
{
    var form = document.forms[formName];
    if (!form) return;
    var field = this.getNameField();
    this.setField(form, "fileName", field ? field.value : "");
    form.action = "SelectorServlet" + parameters;
    form.submit();
};

sas_FileSelectorPanel.prototype.commitAction = function(formName, parameters, prefix)
{
    var field = this.getNameField();
    if (!field || field.value.replace(/\s+/g, "") == "") return;
    this.post(formName, parameters, prefix);
};

sas_FileSelectorPanel.prototype.cancelAction = function(formName, parameters, prefix)
{
    this.post(formName, parameters, prefix);
};

// Another type was chosen: the page is asked again for that type (mode PROCESS).
sas_FileSelectorPanel.prototype.fileTypeChanged = function(formName, parameters, prefix)
{
    var form = document.forms[formName];
    var choice = this.getElement("_fileTypeChoice");
    if (!form || !choice) return;
    this.setField(form, "fileType", choice.value);
    var field = this.getNameField();
    this.setField(form, "fileName", field ? field.value : "");
    form.target = "_self";
    form.action = "SelectorServlet" + parameters;
    form.submit();
};

// A file of the list was picked: its name goes to the name field, its location to the form.
sas_FileSelectorPanel.prototype.fileSelected = function(location)
{
    var form = this.getElement("_fullyQualifiedLocation");
    if (form) form.value = location;
    var name = location;
    var paren = name.lastIndexOf("(");
    if (paren > 0) name = name.substring(0, paren);
    name = name.substring(name.lastIndexOf("/") + 1);
    var field = this.getNameField();
    if (field)
    {
        field.value = name;
        this.fileNameChanged(null, field, true);
    }
};

sas_FileSelectorPanel.prototype.keyDown = function()
{
    return true;
};

sas_FileSelectorPanel.prototype.fileNameChanged = function(event, field, enabled)
{
    var button = this.getSelectButton();
    if (button) button.disabled = !(enabled && field.value.replace(/\s+/g, "") != "");
    if (event && event.keyCode == 13 && button && !button.disabled) button.click();
};

// The file exists: on confirmation the same commit is sent with overwriteFile=Y.
sas_FileSelectorPanel.prototype.confirm = function(message, formName, query)
{
    if (window.confirm(message)) this.post(formName, query, this.prefix);
};
