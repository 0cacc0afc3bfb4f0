package nortania;

public interface DiffInput extends LineProvider {
    LanguageInfo prepare(Checkpoint monitor);

    int getLeftCount();

    int getRightCount();
}
