/*
 * Loads a dialogue script resource into records. Each record has a stage, prerequisite record
 * indices, record indices it unlocks, and numbered text lines. The constructor parses the whole
 * resource at once through load, parseRecord, split and readLine. nextLine then hands out one
 * "number@text" line per call. Its cursor lives in static fields, so every instance shares the
 * same position. Finishing a record marks the records it unlocks as done, and that can make
 * records that list them as prerequisites eligible.
 */
import java.io.IOException;

import com.raldeza.BaseCanvas;

class DialogueScript
{
   String source;
   String[] lines;
   
   /**
    * Slot in records that parseRecord fills next; only advanced for lines that were actually
    * parsed.
    */
   short index = 0;
   Record records[];
   
   /**
    * Shared cursor: the record being shown and its last returned line, with -1 meaning none;
    * cleared by reset.
    */
   static short currentRecord = -1;
   static short currentLine = -1;
   
   class Record
   {
      short stage;
      short[] prerequisites;
      short[] unlocks;
      short[] numbers;
      String[] texts;
      boolean done;
   }
   
   DialogueScript(String source)
   {
      this.source = source;
      load();
   }
   
   /**
    * Returns false only when reading the resource throws IOException; a non-numeric count or field
    * throws NumberFormatException, which is unchecked and propagates.
    */
   private boolean load()
   {
      index = 0;
      
      byte[] file = null;
      String line = null;
      
      try
      {
         file = BaseCanvas.readResourceBytes(source);
         int length = Integer.parseInt(readLine(file, 0));
         records = new Record[length];
         
         for(short i=0; i<records.length; i++)
         {
            records[i] = new Record();
         }
         
         for(int i=1; i<=length; i++)
         {
            line = readLine(file, i);
            
            // Blank lines and lines starting with # are skipped without advancing index, so the
            // slot is kept for the next real line.
            if(line.trim().equals(System.getProperty("line.separator")) || 
               line.trim().equals("") || 
               line.trim().startsWith("#"))
               continue;
   
            parseRecord(line.trim());
            index++;
         }
      }
      catch(IOException IOE)
      {
         return false;
      }
      finally
      {
         file = null;
         line = null;
      }
      
      return true;
   }
   
   /**
    * Example: "0 | -1 | 2 | 1@hello;2@world" gives stage 0, prerequisites {-1}, unlocks {2},
    * numbers {1,2} and texts {"hello","world"}.
    */
   private boolean parseRecord(String line)
   {
      String[] cols = split(line, "|");
      String[] temp;
      String[] pair = null;
      /*
         format -> stage | prerequisites | unlocks | 1@hello;2@world
      */
      
      records[index].stage = Short.parseShort(cols[0].trim());
    
      temp = split(cols[1].trim(), ";");
      records[index].prerequisites = new short[temp.length];
      
      for(short i=0; i<temp.length; i++)
      {
         records[index].prerequisites[i] = Short.parseShort(temp[i]);
      }
      
      temp = split(cols[2].trim(), ";");
      records[index].unlocks = new short[temp.length];
      
      for(short i=0; i<temp.length; i++)
      {
         records[index].unlocks[i] = Short.parseShort(temp[i]);
      }
      
      temp = split(cols[3].trim(), ";");
      records[index].numbers = new short[temp.length];
      records[index].texts = new String[temp.length];
      
      for(short i=0; i<temp.length; i++)
      {
         // split cuts at every @ and only the second piece is kept, so a text containing @ is cut
         // short.
         pair = split(temp[i], "@");

         records[index].numbers[i] = Short.parseShort(pair[0]);
         records[index].texts[i] = pair[1];
         
         pair = null;
      }
      
      records[index].done = false;
   
      cols = null;
      temp = null;
      pair = null;
      
      return true;
   }
   
   /**
    * Continues the current record while it has lines left. Otherwise it starts the first record,
    * in array order, that is not done, has this stage and has every non-negative prerequisite
    * done. The last line of a record gets "END" appended, e.g. numbers {1,2} with texts
    * {"hello","world"} give "1@hello" then "2@worldEND". Returns "" when no record qualifies.
    */
   public String nextLine(int stage)
   {
      if(currentRecord >= 0 && currentLine >= 0)
      {
         // Once currentLine passes the last text, control falls through to the search below
         // instead of returning.
         currentLine++;
         
         if(currentLine < records[currentRecord].texts.length)
         {
            String end = "";
            
            if(currentLine == records[currentRecord].texts.length-1)
            {
               end = "END";

               // Unlock values are used directly as indices into records.
               for(short i=0; i<records[currentRecord].unlocks.length; i++)
               {
                  records[records[currentRecord].unlocks[i]].done = true;
               }
            }
            
            return records[currentRecord].numbers[currentLine] + "@" + records[currentRecord].texts[currentLine] + end;
         }
      }
      
      short counter=0;
      
      for(short i=0; i<records.length; i++)
      {
         if(!records[i].done && records[i].stage == stage)
         {
            loop:
            {
               boolean satisfied = true;
               
               for(short j=0; j<records[i].prerequisites.length; j++)
               {
                  // A negative prerequisite is ignored; breaking the labelled block abandons this
                  // record and the outer loop moves on.
                  if(records[i].prerequisites[j]>=0 && !records[records[i].prerequisites[j]].done)
                  {
                     satisfied = false;
                     break loop;
                  }
               }
               
               if(satisfied)
               {
                  currentRecord = i;
                  currentLine = 0;
                  
                  String end = "";
                  // A one-line record ends on its first line, so it gets END and applies its
                  // unlocks at once.
                  if(currentLine == records[currentRecord].texts.length-1)
                  {
                     end = "END";

                     for(short k=0; k<records[currentRecord].unlocks.length; k++)
                     {
                        records[records[currentRecord].unlocks[k]].done = true;
                     }
                  }
                  
                  return records[currentRecord].numbers[currentLine] + "@" + records[currentRecord].texts[currentLine] + end;
               }
            }
         }
      }
      
      return "";
   }
   
   /**
    * Clears only the shared cursor; done flags stay, so the next nextLine call starts a fresh
    * search.
    */
   public void reset()
   {
      currentRecord = -1;
      currentLine = -1;
   }
   
   /**
    * Works only with a one-character delimiter, since it skips one character past each match.
    * Adjacent delimiters yield empty pieces, and a trailing empty piece is dropped, e.g. "1;2;"
    * gives {"1","2"}.
    */
   private static String[] split(String src, String delimeter)
   {
      int i=0;
      
      String sub = new String(src);
      // Scratch array of src.length()/2+1 slots, copied down to the real piece count before
      // returning.
      String[] marker = new String[src.length() / 2 + 1];

      while(sub.indexOf(delimeter)!=-1)
      {
         marker[i] = sub.substring(0, sub.indexOf(delimeter));
         sub = sub.substring(sub.indexOf(delimeter)+1, sub.length());
         i++;
      }
      
      if(!sub.equals(""))
      {
         marker[i] = sub;
         i++;
      }
      
      sub = null;
      String[] result = new String[i];
      System.arraycopy(marker, 0, result, 0, result.length);
      
      return result;
   }
   
   /**
    * The first call decodes file as UTF-8, splits it on newlines and caches the result in lines;
    * later calls index that cache and ignore file.
    */
   private String readLine(byte[] file, int line) throws IOException
   {
      if(lines == null)
      {
         lines = BaseCanvas.splitString(new String(file, "UTF-8"), "\n");
      }
      
      return lines[line].trim();
   }
}
