// Client side of the views navigator panel (ViewsNavigatorSelector): "<id> = new sas_VisualDataExplorerViewsNavigatorSelector(id, prefix)".
// A click on a saved exploration or view selects it; Go to selected posts its node id (under the
// action provider's prefix) to the Go to selected command, which opens it.

function sas_VisualDataExplorerViewsNavigatorSelector(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
}

sas_VisualDataExplorerViewsNavigatorSelector.prototype.setField = function(form, name, value)
{
    var f = form.elements[this.prefix + name];
    if (!f)
    {
        f = document.createElement("input");
        f.type = "hidden";
        f.name = this.prefix + name;
        form.appendChild(f);
    }
    f.value = value;
};

sas_VisualDataExplorerViewsNavigatorSelector.prototype.goToSelected = function(formName, url, treeId)
{
    var form = document.forms[formName];
    var selected = document.getElementById(treeId + "_selected");
    if (!form || !selected || !selected.value) return;
    this.setField(form, "nodeId", selected.value);
    form.action = url;
    form.target = "_self";
    form.submit();
};

sas_VisualDataExplorerViewsNavigatorSelector.prototype.saveView = function(formName, url)
{
    window.location.href = url;
};

// A node of the tree was chosen: saved explorations and views (not the folders) can be opened.
function sas_VDEViewsNavigator_postTreeSelectNodeFunction(treeId, nodeId)
{
    var tree = document.getElementById(treeId);
    var button = document.getElementById("goToSelectedButton");
    var links = tree ? tree.getElementsByTagName("a") : [];
    for (var i = 0; i < links.length; i++)
    {
        var chosen = links[i].getAttribute("data-node") == nodeId;
        links[i].style.backgroundColor = chosen ? "#dde6f0" : "";
        if (chosen && button)
        {
            var img = links[i].getElementsByTagName("img")[0];
            button.disabled = !(img && /(DataSetExplore|Bookmarks)\.gif/.test(img.src));
        }
    }
}
