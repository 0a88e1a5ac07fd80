// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.ranking;

public class OLAPRankingSelectorAdapter extends BaseRankingSelectorAdapter
{
}
