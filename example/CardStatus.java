import com.ralvalor.cc.BaseCard;

/**
 * A short caller of the library: for each card response given on the command line, prints the
 * XKR code read as a file-system card and as a Java Card.
 */
public class CardStatus extends BaseCard {

    public static void main(String[] args) {
        CardStatus card = new CardStatus();
        for (String response : args) {
            int fileSystem = card.HandleApduErrCode(card.getCode(response));
            int javaCard = card.HandleJCardApduErrCode(card.getJCardCode(response));
            System.out.println(response + ": file-system card " + fileSystem + ", Java Card " + javaCard);
        }
    }
}
