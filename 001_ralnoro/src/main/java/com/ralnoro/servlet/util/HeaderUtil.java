/*
 * Renders a two-row, three-column HTML table header from the alternate-header settings of a
 * VisualDataExplorerConfig. The constructor builds a dictionary once, keyed "R<row>C<column>",
 * whose values are images or text. write then fills the %R?C? placeholders of the layout through
 * the inherited template writer. Image files are first copied from web resources into a temporary
 * directory, and a cell only gets an image if that copy succeeded.
 */
package com.ralnoro.servlet.util;

import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.form.html.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletContext;

public class HeaderUtil extends BaseCompositeTransformation {
  private VisualDataExplorerConfig config;
  /**
   * Prefixes for dictionary keys; row 1, column 2 gives "R1C2", matching the %R1C2 placeholder.
   */
  private static String ROW="R";
  private static String COLUMN="C";
  private String imageLocation;
  private ServletContext context;
  private String dynamicHeader;
  
  
  public HeaderUtil(VisualDataExplorerConfig config, String imageLocation,ServletContext context,  String dynamicHeader) {
    super();
    this.config=config;
    this.context=context;
    this.imageLocation=imageLocation;
    this.dynamicHeader=dynamicHeader;
    // The dictionary is built once here, so later changes to config or dynamicHeader are not seen
    // by write.
    this.setTemplateDictionary(getDictionary());
  }
  
  public void write(PrintWriter out) throws IOException {
    writeTemplate(this,getLayoutTemplate().toString(),out);
  }  

  private HashMap getDictionary(){
    HashMap dictionary=new HashMap();
    if (config != null) {
      String altImage=config.getAlternateHeaderImage();
      String altSImage=config.getAlternateHeaderSecondaryImage();
      String altText=config.getAlternateHeaderText();
      String altSText;
      // When the secondary text is marked dynamic, the caller-supplied dynamicHeader replaces the
      // configured text.
      if(config.isAlternateHeaderSecondaryTextDynamic()){
        altSText=dynamicHeader;
      }else{
        altSText=config.getAlternateHeaderSecondaryText();
      }
      int altImageRow=config.getAlternateHeaderImageRow();
      int altImageColumn=config.getAlternateHeaderImageColumn();
      int altTextRow=config.getAlternateHeaderTextRow();
      int altTextColumn=config.getAlternateHeaderTextColumn();
      int altSTextRow=config.getAlternateHeaderSecondaryTextRow();
      int altSTextColumn=config.getAlternateHeaderSecondaryTextColumn();
      int altSImageRow=config.getAlternateHeaderSecondaryImageRow();
      int altSImageColumn=config.getAlternateHeaderSecondaryImageColumn();
      Image header;

      // set up dictionary
      // case for alternate header
      if(altImage!=null){
        // The image is referenced by a path relative to the page under sasExport_files, and is
        // placed only if the resource was copied.
        if(HeaderUtil.createFile(context,this.imageLocation,altImage)){
          header=new Image();
          header.setUseAsFormElement(false);
          header.setImage("sasExport_files/"+altImage);
          dictionary.put(HeaderUtil.ROW+altImageRow+HeaderUtil.COLUMN+altImageColumn,header);
        }
      }
      if(altSImage!=null){
        if(HeaderUtil.createFile(context,this.imageLocation,altSImage)){
          header=new Image();
          header.setUseAsFormElement(false);
          header.setImage("sasExport_files/"+altSImage);
          dictionary.put(HeaderUtil.ROW+altSImageRow+HeaderUtil.COLUMN+altSImageColumn,header);
        }
      }
      if(altText!=null){
        // Only the primary text is wrapped in a bold span; the secondary text goes in unchanged.
        dictionary.put(HeaderUtil.ROW+altTextRow+HeaderUtil.COLUMN+altTextColumn,"<span style='font-weight:bold'> "+altText+"</span>");
      }
      if(altSText!=null){
        dictionary.put(HeaderUtil.ROW+altSTextRow+HeaderUtil.COLUMN+altSTextColumn,altSText);
      }
    }
    return dictionary;
  }
  
  private StringBuffer getLayoutTemplate(){
    StringBuffer layout=new StringBuffer();
    layout.append("<table>");
      layout.append("<tr>");
        layout.append("  <td height='30' style='white-space:nowrap;'>%R1C1</td>");
        layout.append("  <td height='30' style='white-space:nowrap;'>%R1C2</td>");
        layout.append("  <td height='30' style='white-space:nowrap;'>%R1C3</td>");
      layout.append("</tr>");      
      layout.append("<tr>");
        layout.append("  <td height='30' style='white-space:nowrap;'>%R2C1</td>");
        layout.append("  <td height='30' style='white-space:nowrap;'>%R2C2</td>");
        layout.append("  <td height='30' style='white-space:nowrap;'>%R2C3</td>");
      layout.append("</tr>");
    return layout;
  }
  

  public static boolean createFile(ServletContext context,String imageLocation,String fileName){
    // Null names, blank names and names of a single character after trimming are rejected.
    if(fileName!=null&&fileName.trim().length()>1){
      InputStream fileIn = context.getResourceAsStream(imageLocation+fileName);
      FileOutputStream fileOut=null;
      if (fileIn != null) {
        try {
          // The target directory sasSWOV under java.io.tmpdir is not created here; if it is
          // absent, opening fails and the method returns false.
          fileOut=new FileOutputStream(System.getProperty("java.io.tmpdir")+File.separator+"sasSWOV"+File.separator+fileName);
        } catch (FileNotFoundException e1) {
          e1.printStackTrace();
          try { fileIn.close(); } catch (IOException e2) { }
          return false;
        }
     
        if (fileOut != null) {
          byte buff[] = new byte[256];

          try {
            int count = 0;

            // Copies in 256-byte chunks until read returns -1 at end of stream.
            while ((count = fileIn.read(buff)) > 0) {          
              fileOut.write(buff, 0, count);              
            }
            
            fileOut.close();
          } catch (IOException ioe) {
            // A read or write failure returns false; the finally block still closes both streams.
            return false;
          } finally {
            try { fileOut.close(); } catch (IOException e2) { }
            try { fileIn.close(); } catch (IOException e2) { }
          }
        }else{
          return false;
        }
      }else{
        return false;
      }
    }else{
      return false;
    }

    // True only after the whole resource has been copied.
    return true;
  }
  
}
