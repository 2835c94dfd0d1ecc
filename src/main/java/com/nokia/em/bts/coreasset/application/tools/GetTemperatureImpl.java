/*
 * Describes a tool whose title, description and category are looked up in a static string table.
 * It supplies GetTemperatureSingle as the per-site tool that the parent class runs.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

public class GetTemperatureImpl extends SimpleResultToolImpl
{
    public GetTemperatureImpl(String name)
    {
        super(name);
    }

    protected List<FeedbackResult> feedbackResults = new ArrayList<>();

    @Override
    public String getDescription()
    {
        return lookupStrings[1];
    }

    @Override
    public String getCategory()
    {
        return lookupStrings[2];
    }



    @Override
    protected ToolBase createSingleTool()
    {
        return new GetTemperatureSingle();
    }


    @Override
    public String getTitle()
    {
        return lookupStrings[0];
    }

    /**
     * The table is filled once by the static initializer below, and the getters return its entries
     * by fixed index: 0 is the title, 1 the description and 2 the category.
     */
    private static final String[] lookupStrings = new String[3];
    static
    {
        lookupStrings[0] = decode("");
        lookupStrings[1] = decode("");
        lookupStrings[2] = decode("");
    }

    // Reverses the XOR masking of an embedded string constant
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
