/*
 * Builds a list of ParsedDataSet records from a SAX parse. A parentcat or konu start tag begins a
 * new record. The closing tags of upcat, childcat, resim, lnk and val store the trimmed text
 * gathered by characters() into the current record. A closing parentcat or konu tag appends the
 * record, tagged with that element name as its parent tag. getParsedData is read after parse
 * returns and hands back the handler's own list.
 */
package com.SolleLor.ThreeDWallpapersHD;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlContentHandler extends DefaultHandler {

	private static final String LOG_TAG = "XmlContentHandler";
	/**
	 * Holds the text since the last end tag and is cleared at every end tag, so each leaf
	 * element's value is only its own text, with surrounding whitespace trimmed.
	 */
	private StringBuilder mStringBuilder = new StringBuilder();
	private ParsedDataSet mParsedDataSet = new ParsedDataSet();
	private List<ParsedDataSet> mParsedDataSetList = new ArrayList<ParsedDataSet>();

	public List<ParsedDataSet> getParsedData() {
		Log.v(LOG_TAG, "Returning mParsedDataSetList");
		return this.mParsedDataSetList;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Matching uses localName, which the parser fills only when namespace awareness is
		// enabled.
		if (localName.equals("parentcat")) {
			this.mParsedDataSet = new ParsedDataSet();

		}
		if (localName.equals("konu")) {
			this.mParsedDataSet = new ParsedDataSet();
			Log.v(LOG_TAG, "start element konu calisti");

		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// A leaf that closes outside any parentcat or konu writes into the most recent record, or
		// into the initial one that is never added to the list.
		if (localName.equals("parentcat")) {
			this.mParsedDataSetList.add(mParsedDataSet);
			// Setting the tag after adding still shows in the list, because the list holds this
			// same object.
			mParsedDataSet.setParentTag("parentcat");

		} else if (localName.equals("upcat")) {
			this.mParsedDataSet.setUpcat(this.mStringBuilder.toString().trim());
		} else if (localName.equals("childcat")) {
			this.mParsedDataSet.setChildcat(this.mStringBuilder.toString()
					.trim());
		} else if (localName.equals("konu")) {

			Log.v(LOG_TAG, "endelement konu calisti");

			this.mParsedDataSetList.add(mParsedDataSet);
			mParsedDataSet.setParentTag("konu");

		} else if (localName.equals("resim")) {

			Log.v(LOG_TAG, "endelement resim calisti");
			this.mParsedDataSet.setResim(this.mStringBuilder.toString().trim());
		} else if (localName.equals("lnk")) {

			Log.v(LOG_TAG, "endelement lnk calisti");
			this.mParsedDataSet.setLnk(this.mStringBuilder.toString().trim());
		} else if (localName.equals("val")) {

			Log.v(LOG_TAG, "endelement val calisti");
			this.mParsedDataSet.setVal(this.mStringBuilder.toString().trim());
		}

		this.mStringBuilder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		this.mStringBuilder.append(ch, start, length);
	}

}
