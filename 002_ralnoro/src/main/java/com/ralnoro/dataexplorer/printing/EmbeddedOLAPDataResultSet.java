package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetColumnMetaData;
import com.ralnoro.iquery.execution2.ResultSetFlag;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This resultset is responsible to write data from an OLAP rs . The data are written as EmbedddedOLAP data. The data can be embedded from
 * an existing DOM element or from an OLAP resultset object.
 */
public class EmbeddedOLAPDataResultSet implements ResultSetInterface {

	public ResultSetColumnMetaData getResultSetColumnMetaData() throws ExecutionException {
		// not needed here
		return null;
	}

	public void close() throws ExecutionException {
		// not needed here

	}

	public void setQuery(String query) throws ExecutionException {

	}

	public String getQuery() throws ExecutionException {
		return null;
	}

	public void setResultSetFlag(ResultSetFlag flag) throws ExecutionException {

	}

	public ResultSetFlag getResultSetFlag() throws ExecutionException {
		return null;
	}

	public Object getResultSet() throws ExecutionException {
		return _resultSet;
	}

	public Object getResultSet(String[] msgs) throws ExecutionException {
		return null;
	}

	public Object getResultSet(Object[] args) throws ExecutionException {
		return null;
	}

	public void setResultSet(Object rs) {
		// A non-null argument that is not an OLAPDataSetInterface throws ClassCastException. Null
		// is stored as given.
		this._resultSet = (OLAPDataSetInterface) rs;
	}

	public void setElement(Element documentelement) {
		this._element = documentelement;
	}

	/**
	 * A set _element takes precedence. Its children are copied and _resultSet and the date are not
	 * used.
	 */
	public void write(Element data) throws ExecutionException {
		try {
			Date date = null;
			// There's a DataElement (Element) the user wants to embed
			if (_element != null) {
				// Import all the children of the Data Element into the DOM
				Document owner = data.getOwnerDocument();
				NodeList children = _element.getChildNodes();
				for (int i = 0; i < children.getLength(); ++i) {
					// Nodes from another document cannot be appended directly, so each child is
					// deep-imported into data's owner document. _element itself is left unchanged,
					// which keeps the loop bound steady.
					Node node = owner.importNode(children.item(i), true);
					data.appendChild(node);
				}
			} else {
				EmbeddedOLAPDataWriteROM roms = new EmbeddedOLAPDataWriteROM(_resultSet);
				// Only the result-set path passes the date on, and it may be null.
				date = getResultSetDate();
				roms.setResultSetDate(date);
				// Other wise the user is expecting us to render the active resultset to
				// the Data element.
				roms.write(data);
			}

		} catch (ExecutionException ee) {
			// Callers see one message for both paths, and the original exception stays attached as
			// the cause.
			ExecutionException eee = new ExecutionException(ee, "Exception while writing OLAP data as Embedded XML.");
			throw eee;
		}
	}

	public void setByGroups(List byGroupsCol) {

	}

	public List getByGroups() {

		return null;
	}

	public Element getElement() {
		return _element;
	}

	public int getType() throws ExecutionException {
		return 3;
	}

	public Date getResultSetDate() {
		return _resultSetDate;
	}

	public void setResultSetDate(Date resultSetDate) {
		this._resultSetDate = resultSetDate;
	}

	////////////////////////////////////////////////////////////////////////////
	// Class Member Variables
	////////////////////////////////////////////////////////////////////////////

	// The DOM Element object whose children are embedded as the data.
	private Element _element = null;

	// The source OLAP resultset which will be converted to Embedded XML.
	private OLAPDataSetInterface _resultSet = null;

	// The date of the resultset.
	private Date _resultSetDate = null;
}
