/**
 * Mutable record of a table's name, numeric fields, position and key.
 */
class TableDetails
{
  String name = "";
  int number = 0;
  int type = 0;
  int count = 0;
  int avail = 0;
  int x = 0;
  int y = 0;
  long key = 0;
  
  TableDetails()
  {
  
  }
}
