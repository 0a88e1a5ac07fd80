// Hooks of the fast-click protection: a page may replace them to show its own busy state.
function sas_FastClick_onBusy() { document.body.style.cursor = "wait"; }
function sas_FastClick_onIdle() { document.body.style.cursor = ""; }
