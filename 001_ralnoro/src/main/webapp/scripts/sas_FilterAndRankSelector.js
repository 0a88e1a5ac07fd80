// Client side of the filter and rank selector (FilterAndRankSelectorPanel):
// "<name> = new sas_FilterAndRankSelector(name, prefix)". The panel's form "<name>_FORM" posts to
// the selector's command (SelectorServlet) with "<prefix>mode" COMMIT or CANCEL; the fields are
// "<prefix>filterType", filterCondition, filterValue, rankOrder, rankValue, rankType, rankOption,
// and "<prefix>clearCol"/"<prefix>clearRow" ("Y" clears the current filter of that axis).

function sas_FilterAndRankSelector(name, prefix)
{
    this.name = name;
    this.prefix = prefix;
    this.clearColText = "";
    this.clearRowText = "";
    this.invalidFilterValue = "";
    this.invalidRankValue = "";
    this.rankCountOutOfBounds = "";
    this.rankPercentOutOfBounds = "";
}

sas_FilterAndRankSelector.prototype.form = function()
{
    return document.forms[this.name + "_FORM"];
};

sas_FilterAndRankSelector.prototype.field = function(name)
{
    var form = this.form();
    return form ? form.elements[this.prefix + name] : null;
};

sas_FilterAndRankSelector.prototype.filterType = function()
{
    var radios = document.getElementsByName(this.prefix + "filterType");
    for (var i = 0; i < radios.length; i++) if (radios[i].checked) return radios[i].value;
    return "FILTER";
};

// FILTER shows the filter area, RANK the rank area.
sas_FilterAndRankSelector.prototype.selectFilterType = function(type)
{
    var filter = document.getElementById(this.name + "_filterArea");
    var rank = document.getElementById(this.name + "_rankArea");
    if (filter) filter.style.display = (type == "FILTER") ? "block" : "none";
    if (rank) rank.style.display = (type == "RANK") ? "block" : "none";
};

sas_FilterAndRankSelector.prototype.selectRankType = function(type)
{
    var option = this.field("rankOption");
    if (option) option.disabled = (type != "COUNT");
};

sas_FilterAndRankSelector.prototype.onEdit = function()
{
};

// Marks the current filter of the selected axis (list value "cols" or "rows") to be cleared.
sas_FilterAndRankSelector.prototype.clear = function(axis)
{
    var list = this.field("currentFilters");
    if (axis == "cols") { this.field("clearCol").value = "Y"; }
    else { this.field("clearRow").value = "Y"; }
    if (!list) return;
    for (var i = 0; i < list.options.length; i++)
    {
        if (list.options[i].value == axis) list.options[i].text = (axis == "cols") ? this.clearColText : this.clearRowText;
    }
};

sas_FilterAndRankSelector.prototype.onClear = function()
{
    var list = this.field("currentFilters");
    if (list && list.selectedIndex >= 0) this.clear(list.options[list.selectedIndex].value);
};

sas_FilterAndRankSelector.prototype.onClearAll = function()
{
    this.clear("cols");
    this.clear("rows");
};

// Checks the value of the chosen type; false (with a message) when it is not a number in range.
sas_FilterAndRankSelector.prototype.validate = function()
{
    if (this.filterType() == "FILTER")
    {
        var value = this.field("filterValue");
        if (value && value.value.replace(/\s+/g, "") != "" && isNaN(Number(value.value)))
        {
            alert(this.invalidFilterValue);
            return false;
        }
        return true;
    }
    var rank = this.field("rankValue");
    var type = this.field("rankType");
    var n = rank ? Number(rank.value) : NaN;
    if (!rank || rank.value.replace(/\s+/g, "") == "" || isNaN(n) || Math.floor(n) != n)
    {
        alert(this.invalidRankValue);
        return false;
    }
    if (type && type.value == "COUNT" && n <= 0) { alert(this.rankCountOutOfBounds); return false; }
    if (type && type.value == "PERCENT" && (n <= 0 || n > 100)) { alert(this.rankPercentOutOfBounds); return false; }
    return true;
};

// COMMIT applies the filter or rank (and the clears), CANCEL closes the selector.
sas_FilterAndRankSelector.prototype.submit = function(mode)
{
    var form = this.form();
    if (!form) return;
    if (mode == "COMMIT" && !this.validate()) return;
    var modeField = this.field("mode");
    if (modeField) modeField.value = mode;
    form.submit();
};
