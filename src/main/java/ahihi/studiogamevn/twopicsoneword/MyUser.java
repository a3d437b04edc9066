/*
 * Holds an id, a first name, a score and a Cauhoi value as public fields, set directly or all at
 * once through the four-argument constructor.
 */
package ahihi.studiogamevn.twopicsoneword;

public class MyUser {
	
	public String Id;
	public String FirstName;
	public int Score;
	public int Cauhoi;
	 
    public MyUser() { }
 
    public MyUser(String id, String firstname, int score, int cauhoi) {
        this.Id=id;
        this.FirstName=firstname;
        this.Score = score;
        this.Cauhoi=cauhoi;
    }
}
