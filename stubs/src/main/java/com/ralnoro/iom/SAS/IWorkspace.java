// Stand-in for the framework class of this name: only the members the program calls.
// (There is no workspace server here; nothing hands one out.)
package com.ralnoro.iom.SAS;

public interface IWorkspace
{
	IFileService FileService();

	ILanguageService LanguageService();
}
