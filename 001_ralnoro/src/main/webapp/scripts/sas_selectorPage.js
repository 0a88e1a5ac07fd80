// Helpers of a selector page (SelectorServlet): a panel's fields are posted to the selector's command
// with a mode (PROCESS, COMMIT, CANCEL), into the page's hidden frame, whose answer runs the panel's
// remote script commands.

// The value of a parameter of this page's address.
function sas_SelectorPage_parameter(name)
{
    var m = new RegExp("[?&]" + name + "=([^&]*)").exec(window.location.search);
    return m ? decodeURIComponent(m[1].replace(/\+/g, " ")) : null;
}

// Puts a value in the form's hidden field of the name, adding the field when the form lacks it.
function sas_SelectorPage_setField(form, name, value)
{
    var f = form.elements[name];
    if (!f)
    {
        f = document.createElement("input");
        f.type = "hidden";
        f.name = name;
        form.appendChild(f);
    }
    f.value = value;
}

// Posts the fields inside the element (a checked box with no value counts as "on") with the
// command of this page; extra is an object of further fields.
function sas_SelectorPage_post(elementId, prefix, mode, extra)
{
    // The form of an earlier post (say, of a value the server refused) goes, so that only the page's fields are read.
    var earlier = document.getElementById("sas_SelectorPage_form");
    if (earlier) earlier.parentNode.removeChild(earlier);
    var element = document.getElementById(elementId) || document.body;
    var form = document.createElement("form");
    form.id = "sas_SelectorPage_form";
    form.method = "post";
    form.action = "SelectorServlet";
    var frames = document.getElementsByTagName("iframe");
    if (frames.length > 0) form.target = frames[frames.length - 1].name;
    var values = {};
    var fields = element.querySelectorAll("input, select, textarea");
    for (var i = 0; i < fields.length; i++)
    {
        var f = fields[i];
        if (!f.name || f.disabled) continue;
        if ((f.type == "checkbox" || f.type == "radio") && !f.checked) continue;
        values[f.name] = (f.type == "checkbox" && !f.value) ? "on" : f.value;
    }
    var params = ["CMDID", "APNAME", "selectorInstance"];
    for (var j = 0; j < params.length; j++)
        if (values[params[j]] == null && sas_SelectorPage_parameter(params[j]) != null) values[params[j]] = sas_SelectorPage_parameter(params[j]);
    values[prefix + "mode"] = mode;
    if (extra) for (var k in extra) values[k] = extra[k];
    for (var name in values)
    {
        var input = document.createElement("input");
        input.type = "hidden";
        input.name = name;
        input.value = values[name];
        form.appendChild(input);
    }
    document.body.appendChild(form);
    form.submit();
}
