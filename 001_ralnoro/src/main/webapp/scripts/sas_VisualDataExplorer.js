// Client side of the Visual Data Explorer page (the object the page creates as
// "<id> = new sas_VisualDataExplorer(id, formName, queryId)").
// The page's form "<id>_FORM" posts to the viewer's controller URL with the fields
// visual, action and replace (read by DataViewer.updateVisuals); the remote-script form
// "<id>_RSForm" posts to MethodInvocationServlet into the hidden frame "<id>_RSIFrame".

function sas_VisualDataExplorer(id, formName, queryId)
{
    this.id = id;
    this.formName = formName;
    this.queryId = queryId;
    this.formAction = null;
    this.queryError = "";
    this.panelCloseTooltip = "";
    this.panelOpenTooltip = "";
    this.panelCloseImage = "";
    this.panelOpenImage = "";
    this.dataViewerId = null;
    this.panelsDisabled = false;
}

sas_VisualDataExplorer.prototype.getElement = function(suffix)
{
    return document.getElementById(this.id + suffix);
};

// Adds (ADD), removes (REMOVE) or replaces (REPLACE, in place of "replace") a viewer, or runs
// another data viewer action (REMOVE_DRILLSTATE, REMOVE_APPLIEDFILTERS, REMOVE_ROW_FILTER, ...).
sas_VisualDataExplorer.prototype.performAction = function(visual, action, replace)
{
    var form = document.getElementById(this.formName) || document.forms[this.formName];
    if (!form) return;
    this.setField("_visual", visual);
    this.setField("_action", action);
    this.setField("_replace", replace ? replace : "");
    if (this.formAction) form.action = this.formAction;
    this.setQueryProgress(true);
    form.submit();
};

sas_VisualDataExplorer.prototype.setField = function(suffix, value)
{
    var f = this.getElement(suffix);
    if (f) f.value = (value == null) ? "" : value;
};

// Reloads the page from the controller URL (after a query was applied in the hidden frame).
sas_VisualDataExplorer.prototype.refreshViewer = function()
{
    this.setQueryProgress(true);
    window.location.href = this.formAction ? this.formAction : window.location.href;
};

sas_VisualDataExplorer.prototype.setQueryProgress = function(busy)
{
    document.body.style.cursor = busy ? "wait" : "";
};

// Keeps the data viewers inside the visible width of the page.
sas_VisualDataExplorer.prototype.resizeContainers = function(dataViewerId)
{
    this.dataViewerId = dataViewerId;
    var dv = document.getElementById(dataViewerId);
    if (!dv) return;
    var content = this.getElement("_content");
    if (content) content.style.width = "100%";
};

// Puts the footer below the content; with force it is placed even if no viewer was written.
sas_VisualDataExplorer.prototype.positionFooter = function(force)
{
    var footer = this.getElement("_footer");
    if (footer) footer.style.clear = "both";
};

// Opens or closes the left panel and tells the server (SelectorPanel through
// MethodInvocationServlet: EXPAND_COLLAPSE_COMMAND = EXPAND or COLLAPSE).
sas_VisualDataExplorer.prototype.togglePanel = function(anchor)
{
    var panel = this.getElement("_panel_container");
    if (!panel) return;
    var open = panel.style.display == "none";
    panel.style.display = open ? "block" : "none";
    var cell = this.getElement("_panel_container_cell");
    if (cell) cell.style.display = open ? "" : "none";
    var img = anchor ? anchor.getElementsByTagName("img")[0] : null;
    if (img)
    {
        img.src = open ? this.panelCloseImage : this.panelOpenImage;
        img.title = img.alt = open ? this.panelCloseTooltip : this.panelOpenTooltip;
    }
    this.setField("_EXPAND_COLLAPSE_COMMAND", open ? "EXPAND" : "COLLAPSE");
    var rs = this.getElement("_RSForm");
    if (rs) rs.submit();
};

sas_VisualDataExplorer.prototype.setPanelsDisabled = function(disabled)
{
    this.panelsDisabled = disabled;
    var panel = this.getElement("_panel_container");
    if (panel)
    {
        var inputs = panel.getElementsByTagName("button");
        for (var i = 0; i < inputs.length; i++) inputs[i].disabled = disabled;
    }
};

// ids: array of [nodeId, enabled]; the nodes of the tree are enabled or greyed out.
sas_VisualDataExplorer.prototype.setAvailableTreeNodesEnabled = function(ids, treeId)
{
    var tree = document.getElementById(treeId);
    if (!tree || !ids) return;
    var links = tree.getElementsByTagName("a");
    for (var i = 0; i < ids.length; i++)
    {
        if (!ids[i]) continue;
        for (var j = 0; j < links.length; j++)
        {
            if (links[j].getAttribute("data-node") == ids[i][0] || links[j].innerHTML == ids[i][0])
            {
                links[j].style.color = ids[i][1] ? "" : "#999";
            }
        }
    }
};

// Shows the name of the open exploration in a surrounding portal's banner, if there is one.
function sas_vde_updatePortalBanner(text)
{
    try
    {
        if (window.top && window.top.sas_portal_setBannerText) window.top.sas_portal_setBannerText(text);
        else if (text) document.title = text;
    }
    catch (e) {}
}
