// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.execution2;

public class ResultSetColumnMetaData
{
}
