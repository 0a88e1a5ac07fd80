// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import java.io.IOException;
import java.io.PrintWriter;

public interface TransformationInterface
{
	String getId();

	void setId(String id);

	void setName(String name);

	void write(PrintWriter out) throws IOException;
}
