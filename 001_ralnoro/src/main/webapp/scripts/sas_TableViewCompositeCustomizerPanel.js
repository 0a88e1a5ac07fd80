// Client side of the table properties panel (TableViewCompositeCustomizerPanel):
// "<id> = new sas_TableViewCompositeCustomizerPanel(id, prefix)". OK posts the panel's form (rows and
// columns per page, fields "<prefix>rowsText" and "<prefix>columnsText") to the selector servlet with the
// command's query ("?CMDID=..&APNAME=..&<prefix>mode=COMMIT"); the answer in the hidden frame closes the
// window and refreshes the page. The messages are set by the page after initialize().

function sas_TableViewCompositeCustomizerPanel(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
    this.invalidRowValue = "";
    this.invalidColumnValue = "";
    this.rowOutOfBounds = "";
    this.columnOutOfBounds = "";
}

sas_TableViewCompositeCustomizerPanel.prototype.getElement = function(suffix)
{
    return document.getElementById(this.id + suffix);
};

sas_TableViewCompositeCustomizerPanel.prototype.initialize = function()
{
    var rows = this.getElement("_rowsText");
    if (rows && rows.focus) rows.focus();
};

// Checks one page size: a whole number, at least 1.
sas_TableViewCompositeCustomizerPanel.prototype.check = function(field, invalid, outOfBounds)
{
    if (!field) return true;
    var text = field.value.replace(/^\s+|\s+$/g, "");
    if (!/^-?[0-9]+$/.test(text))
    {
        alert(invalid);
        field.focus();
        return false;
    }
    if (parseInt(text, 10) < 1)
    {
        alert(outOfBounds);
        field.focus();
        return false;
    }
    field.value = text;
    return true;
};

sas_TableViewCompositeCustomizerPanel.prototype.post = function(formName, query)
{
    var form = document.forms[formName];
    if (!form) return;
    form.action = "SelectorServlet" + query;
    form.submit();
};

sas_TableViewCompositeCustomizerPanel.prototype.commitAction = function(formName, query, prefix)
{
    if (!this.check(this.getElement("_rowsText"), this.invalidRowValue, this.rowOutOfBounds)) return;
    if (!this.check(this.getElement("_columnsText"), this.invalidColumnValue, this.columnOutOfBounds)) return;
    this.post(formName, query);
};

sas_TableViewCompositeCustomizerPanel.prototype.cancelAction = function(formName, query, prefix)
{
    this.post(formName, query);
};
