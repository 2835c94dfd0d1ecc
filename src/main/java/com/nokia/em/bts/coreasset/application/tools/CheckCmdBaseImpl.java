/*
 * Collects each FeedbackResult passed to addResult in arrival order and renders them: buildReport
 * joins one text block per result, and getSummary takes the message of the first one. Subclasses
 * supply the title, help text and description, and createTool supplies the ToolBase. The two label
 * texts are decoded once at class load by the local decodeMessages.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CheckCmdBaseImpl extends ToolImpl
{
  /**
   * Filled by addResult in arrival order and never cleared here, so a report includes every result
   * added to this instance.
   */
  private List<FeedbackResult> feedbackResults = new ArrayList<>();

  public CheckCmdBaseImpl(String label) {
    super(label);
  }

  @Override
  public abstract String getTitle();

  @Override
  public abstract String getHelpText();

  @Override
  public abstract String getDescription();

  @Override
  public String buildReport()
  {
    StringBuffer msg = new StringBuffer();
    for (Iterator iterator = this.feedbackResults.iterator(); iterator.hasNext(); )
    {
      FeedbackResult result = (FeedbackResult)iterator.next();

      msg.append(formatResult(result));
    }
    return msg.toString();
  }

  private String formatResult(FeedbackResult result)
  {
    StringBuffer msg = new StringBuffer();
    // Each block is the first label, the detail, two line breaks, the message and two more line
    // breaks.
    msg.append(labelTable[0]).append(result.getDetail()).append("").append(lineBreak).append(lineBreak).append(result.getMessage());

    msg.append(lineBreak).append(lineBreak);

    return msg.toString();
  }

  @Override
  public String getSummary()
  {
    if (this.feedbackResults.size() > 0)
    {
      // The first result added stands for the whole run; with none, the second label is returned.
      return this.feedbackResults.get(0).getMessage();
    }
    return labelTable[1];
  }

  @Override
  protected abstract ToolBase createTool();

  @Override
  protected void addResult(OperationResult result)
  {
    // Callers must pass a FeedbackResult, since any other OperationResult throws
    // ClassCastException here.
    this.feedbackResults.add((FeedbackResult)result);
  }

  private static final String[] labelTable = decodeMessages(
  new String[] {
  "",
  ""
  });

  // Each character is XORed with one of five key values, chosen by its position
  private static String[] decodeMessages(String[] data)
  {
    String[] result = new String[data.length];
    for (int n = 0; n < data.length; n++)
    {
      char[] array = data[n].toCharArray();
      for (int i = 0; i < array.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0:
          key = 5;
          break;
        case 1:
          key = 10;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 89;
          break;
        }
        array[i] = ((char)(array[i] ^ key));
      }
      result[n] = new String(array).intern();
    }
    return result;
  }
}
