package com.calldorado.android.blocking;

/**
 * Class that represents a blocked number
 */
public class BlockObject {
    // The number itself
    private String number;
    // The prefix of this number
    private String prefix;
    // The "type" of data that this number represents
    private int type = 0;
    // Name of this number, if known
    private String name = null;

    /**
     * Empty instance whose fields are filled through the setters. The type stays 0 and the name
     * null until they are set.
     */
    public BlockObject(){

    }
    /**
     * The number comes before the prefix here, which is the reverse of how the adapter stores the
     * two parts.
     */
    public BlockObject(String number, String prefix, int type, String name){
        this.number = number;
        this.prefix = prefix;
        this.type = type;
        this.name = name;
    }

   public final void setPrefix(String prefix) {this.prefix = prefix; }
   public final String getName(){
        return name;
   }
   public final String getNumber(){
        return number;
   }
   public final int getType(){
        return type;
   }
   public final void setName(String name){
       this.name = name;
   }
   public final String getPrefix(){
       return prefix;
   }
   public final void setType(int type){
       this.type = type;
   }
   public final void setNumber(String number){
       this.number = number;
   }
}
