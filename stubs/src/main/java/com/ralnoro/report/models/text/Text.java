// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.text;

import com.ralnoro.report.models.VisualElement;
import java.util.List;

public class Text extends VisualElement
{
	private List richTextElements = newList();

	public Text()
	{
	}

	public Text(String text)
	{
		if (text != null)
		{
			Span span = new Span();
			span.getRichTextElements().add(new StringData(text));
			richTextElements.add(span);
		}
	}

	public List getRichTextElements()
	{
		return richTextElements;
	}

	public List getChildren()
	{
		return richTextElements;
	}
}
